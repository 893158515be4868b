/*
 * Holds the views of native_ad_big_combined_layout: a LinearLayout root, an ad tag text, a
 * ConstraintLayout that groups the image, the image itself and a FontChangableTextView title.
 * inflate creates the tree, optionally attaches it to parent, and then calls bind. bind searches
 * the root's descendants by id in a fixed order and throws on the first missing view. The holder
 * only keeps these final references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class NativeAdBigCombinedLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ConstraintLayout docImageLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontChangableTextView title;

  public NativeAdBigCombinedLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adTag,
      @NonNull ConstraintLayout docImageLayout, @NonNull ImageView image,
      @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.adTag = adTag;
    this.docImageLayout = docImageLayout;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view;
    // the optional add below keeps inflation and attaching separate.
    View root = inflater.inflate(R.layout.native_ad_big_combined_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBigCombinedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adTag;
      // findChildViewById is generic, so the assignment casts; a view with this id but the wrong
      // type throws ClassCastException rather than breaking out.
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      // Both docImageLayout and image are searched from the root, not from each other, so the code
      // does not check whether image sits inside docImageLayout.
      id = R.id.doc_image_layout;
      ConstraintLayout docImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (docImageLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Example: if adTag, doc_image_layout and image all exist but title does not, id ends as
      // R.id.title and the message names title.
      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last; if the root is not a LinearLayout it throws ClassCastException
      // even when all four children were found.
      return new NativeAdBigCombinedLayoutBinding((LinearLayout) rootView, adTag, docImageLayout,
          image, title);
    }
    // The message uses the resource name, not the numeric id, so the missing view is readable in
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
