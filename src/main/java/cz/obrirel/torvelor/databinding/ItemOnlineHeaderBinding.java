/*
 * Binds the online header row layout: inflate builds it from its layout resource, and bind
 * collects four required children by ID under a FrameLayout root. Lookups run in a fixed order and
 * stop at the first missing view, whose resource name goes into a NullPointerException. A binding
 * returned from bind therefore has every field filled.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemOnlineHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout errorScreen;

  @NonNull
  public final FrameLayout onlineRefreshButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  public ItemOnlineHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout errorScreen, @NonNull FrameLayout onlineRefreshButton,
      @NonNull ProgressBar progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.errorScreen = errorScreen;
    this.onlineRefreshButton = onlineRefreshButton;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent to resolve its own layout attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // If onlineRefreshButton is absent, the break leaves id set to R.id.online_refresh_button, so
    // the message names that ID even though errorScreen was already found. Views after it are
    // never looked up.
    missingId: {
      id = R.id.error_screen;
      LinearLayout errorScreen = ViewBindings.findChildViewById(rootView, id);
      if (errorScreen == null) {
        break missingId;
      }

      id = R.id.online_refresh_button;
      FrameLayout onlineRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (onlineRefreshButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast to FrameLayout is unchecked until here, so a layout whose root is another
      // type throws ClassCastException after all four lookups succeed.
      return new ItemOnlineHeaderBinding((FrameLayout) rootView, errorScreen, onlineRefreshButton,
          progress, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
