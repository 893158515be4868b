/*
 * Holds the views of native_ad_combined_layout: a LinearLayout root, an ad tag text, an image and
 * a FontChangableTextView title. inflate creates the tree, attaches it to parent on request, and
 * passes it to bind. bind finds the three children by id in a fixed order and throws on the first
 * one that is missing. After construction, the holder is just a set of final references.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class NativeAdCombinedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontChangableTextView title;

  public NativeAdCombinedLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adTag,
      @NonNull ImageView image, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.adTag = adTag;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only sets layout params, and attaching happens
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad_combined_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdCombinedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adTag;
      // findChildViewById searches the views under rootView; a view with this id but another type
      // throws ClassCastException at this assignment.
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Example: with adTag and image present but title absent, id is R.id.title at the break, so
      // the exception names title.
      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException after all lookups
      // succeed.
      return new NativeAdCombinedLayoutBinding((LinearLayout) rootView, adTag, image, title);
    }
    // The readable resource name is looked up only on failure, so a successful bind does no extra
    // work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
