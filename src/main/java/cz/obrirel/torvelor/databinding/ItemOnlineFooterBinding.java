/*
 * Wraps the online footer row layout in typed, final view references. Either inflate overload
 * builds the layout and passes its root to bind. bind looks up the required children and returns a
 * filled binding, or throws naming the first missing ID. The root FrameLayout is held twice, once
 * as rootView and once as onlineLoadMoreButton.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemOnlineFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout onlineLoadMoreButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  public ItemOnlineFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout onlineLoadMoreButton, @NonNull ProgressBar progress,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.onlineLoadMoreButton = onlineLoadMoreButton;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attachment is left
    // false here and done by the explicit addView below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_online_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The load-more button is the root itself, not a child, so it is cast rather than searched
      // for. A root of another type fails here with ClassCastException.
      FrameLayout onlineLoadMoreButton = (FrameLayout) rootView;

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

      return new ItemOnlineFooterBinding((FrameLayout) rootView, onlineLoadMoreButton, progress,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
