/*
 * Holds the views of native_ad_big_layout: a LinearLayout root, two text views adGamble and adTag,
 * a ConstraintLayout, an image and a FontChangableTextView title. inflate creates the tree,
 * attaches it to parent only when asked, and calls bind. bind resolves the five children by id in
 * a fixed order and stops at the first absent one with a NullPointerException. The result exposes
 * only final references and keeps no other state.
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

public final class NativeAdBigLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adGamble;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final ConstraintLayout docImageLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FontChangableTextView title;

  public NativeAdBigLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adGamble,
      @NonNull TextView adTag, @NonNull ConstraintLayout docImageLayout, @NonNull ImageView image,
      @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.adGamble = adGamble;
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
  public static NativeAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater here; parent only supplies layout params, and the
    // view is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad_big_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBigLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // adGamble is checked first, so a layout missing both adGamble and adTag reports adGamble.
      id = R.id.adGamble;
      TextView adGamble = ViewBindings.findChildViewById(rootView, id);
      if (adGamble == null) {
        break missingId;
      }

      id = R.id.adTag;
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      // The ConstraintLayout and the image are each looked up from the root, so how they are
      // nested is not verified.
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

      id = R.id.title;
      // The generic lookup casts on assignment; a plain view of another type with id title throws
      // ClassCastException instead of reaching the break.
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast on rootView is checked only after all five children are found.
      return new NativeAdBigLayoutBinding((LinearLayout) rootView, adGamble, adTag, docImageLayout,
          image, title);
    }
    // getResourceName turns the int id left by the break into the package:type/entry form used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
