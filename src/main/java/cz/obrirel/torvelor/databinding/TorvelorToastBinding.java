/*
 * Builds typed access to the torvelor_toast layout: inflate creates the tree, and bind finds the
 * TextView with id text beneath the root, returning the binding only when that view exists. text
 * is the only field reached by lookup; the other two come from the root itself.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

/**
 * Holds typed references into the torvelor_toast layout; the root and mediaToastContainer are the
 * same LinearLayout instance.
 */
public final class TorvelorToastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout mediaToastContainer;

  @NonNull
  public final TextView text;

  public TorvelorToastBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediaToastContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.mediaToastContainer = mediaToastContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvelorToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorvelorToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvelor_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvelorToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This single lookup is the only way bind can fail on a missing id. If the layout lacks a
      // view with id text, the error names that id's resource.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      LinearLayout mediaToastContainer = (LinearLayout) rootView;

      return new TorvelorToastBinding((LinearLayout) rootView, mediaToastContainer, text);
    }
    // getResourceName resolves the id against the root's Resources, so the message shows the name
    // in package:type/entry form rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
