/*
 * Holds typed references to the views of the gallery_molecule_view layout: a first image with its
 * group, info icon and title and subtitle texts, three more images, a shadow frame, a preview row
 * and a text view. inflate loads the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind requires every child to be present, looks them up by id in a fixed order, and
 * throws NullPointerException naming the first one missing. The root LinearLayout is kept as
 * rootView and is not one of the looked-up views.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

/**
 * A view binding class for the layout {@code res/layout/gallery_molecule_view.xml}.
 * It provides direct access to all the views that have an ID in the layout.
 */
public final class GalleryMoleculeViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image0;

  @NonNull
  public final FrameLayout image0Group;

  @NonNull
  public final ImageView image0Info;

  @NonNull
  public final LinearLayout image0Text;

  @NonNull
  public final FontChangableTextView image0TextSubtitle;

  @NonNull
  public final FontChangableTextView image0TextTitle;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final FrameLayout image3ShadowLayout;

  @NonNull
  public final LinearLayout previewImagesLayout;

  @NonNull
  public final TextView text;

  public GalleryMoleculeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView image0,
      @NonNull FrameLayout image0Group, @NonNull ImageView image0Info,
      @NonNull LinearLayout image0Text, @NonNull FontChangableTextView image0TextSubtitle,
      @NonNull FontChangableTextView image0TextTitle, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull FrameLayout image3ShadowLayout, @NonNull LinearLayout previewImagesLayout,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image0 = image0;
    this.image0Group = image0Group;
    this.image0Info = image0Info;
    this.image0Text = image0Text;
    this.image0TextSubtitle = image0TextSubtitle;
    this.image0TextTitle = image0TextTitle;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image3ShadowLayout = image3ShadowLayout;
    this.previewImagesLayout = previewImagesLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryMoleculeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryMoleculeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching and added by hand only when
    // requested, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_molecule_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryMoleculeViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Twelve required children are checked in the order written, and id is set before each
      // lookup so a break names the first absent one.
      id = R.id.image0;
      ImageView image0 = ViewBindings.findChildViewById(rootView, id);
      if (image0 == null) {
        break missingId;
      }

      id = R.id.image0_group;
      FrameLayout image0Group = ViewBindings.findChildViewById(rootView, id);
      if (image0Group == null) {
        break missingId;
      }

      id = R.id.image0_info;
      ImageView image0Info = ViewBindings.findChildViewById(rootView, id);
      if (image0Info == null) {
        break missingId;
      }

      id = R.id.image0_text;
      LinearLayout image0Text = ViewBindings.findChildViewById(rootView, id);
      if (image0Text == null) {
        break missingId;
      }

      id = R.id.image0_text_subtitle;
      // The typed lookup returns whichever view has this id; if that view is not a
      // FontChangableTextView, the assignment throws ClassCastException rather than the
      // missing-view error.
      FontChangableTextView image0TextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (image0TextSubtitle == null) {
        break missingId;
      }

      id = R.id.image0_text_title;
      FontChangableTextView image0TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (image0TextTitle == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_shadow_layout;
      FrameLayout image3ShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (image3ShadowLayout == null) {
        break missingId;
      }

      id = R.id.preview_images_layout;
      LinearLayout previewImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewImagesLayout == null) {
        break missingId;
      }

      // text is looked up last, so when several views are missing it is reported only if every
      // view before it was found.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups, so a root that is not a LinearLayout
      // but has every child fails with ClassCastException.
      return new GalleryMoleculeViewBinding((LinearLayout) rootView, image0, image0Group,
          image0Info, image0Text, image0TextSubtitle, image0TextTitle, image1, image2, image3,
          image3ShadowLayout, previewImagesLayout, text);
    }
    // For example, with image2 absent the block breaks right after image1 is found, and the
    // message names image2's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
