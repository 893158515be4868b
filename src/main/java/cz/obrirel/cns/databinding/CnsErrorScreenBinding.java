/*
 * Holds typed references to the image, retry button and title of the cns_error_screen layout.
 * inflate loads the layout, optionally attaches it to a parent, and passes the root to bind. bind
 * finds each child by id and throws NullPointerException naming the first one missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the layout {@code res/layout/cns_error_screen.xml}.
 * It provides direct access to all the views that have an ID in the layout.
 */
public final class CnsErrorScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView errorScreenImage;

  @NonNull
  public final Button errorScreenRetry;

  @NonNull
  public final TextView errorScreenTitle;

  public CnsErrorScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorScreenImage,
      @NonNull Button errorScreenRetry, @NonNull TextView errorScreenTitle) {
    this.rootView = rootView;
    this.errorScreenImage = errorScreenImage;
    this.errorScreenRetry = errorScreenRetry;
    this.errorScreenTitle = errorScreenTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CnsErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnsErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching and added by hand only when
    // requested, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.cns_error_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnsErrorScreenBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order image, retry, title, and the id is stored first so a break
      // reports the first one missing.
      id = R.id.error_screen_image;
      ImageView errorScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenImage == null) {
        break missingId;
      }

      id = R.id.error_screen_retry;
      Button errorScreenRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenRetry == null) {
        break missingId;
      }

      id = R.id.error_screen_title;
      TextView errorScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that has all three children but is not a
      // LinearLayout fails with ClassCastException instead of the missing-view error.
      return new CnsErrorScreenBinding((LinearLayout) rootView, errorScreenImage, errorScreenRetry,
          errorScreenTitle);
    }
    // For example, when error_screen_title is missing, the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
