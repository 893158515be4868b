/*
 * Binds shimmer_podcast_item_no_image, a RelativeLayout root with a single required child, the
 * text LinearLayout. inflate builds the tree and bind either returns a binding holding both views
 * or throws naming the missing id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ShimmerPodcastItemNoImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout text;

  public ShimmerPodcastItemNoImageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only if attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.shimmer_podcast_item_no_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPodcastItemNoImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // A null result breaks out to the exception; a view with this id that is not a LinearLayout
      // instead throws ClassCastException at the assignment.
      id = R.id.text;
      LinearLayout text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casting here means a root that is not a RelativeLayout throws ClassCastException even
      // though text was found.
      return new ShimmerPodcastItemNoImageBinding((RelativeLayout) rootView, text);
    }
    // Only reached when text was not found, so id is always R.id.text here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
