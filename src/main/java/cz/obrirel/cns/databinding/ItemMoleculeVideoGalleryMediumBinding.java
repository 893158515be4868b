/*
 * Binds a RelativeLayout-rooted item layout with four required children: three TextViews for
 * duration, source and title, and one ImageView. inflate creates the views from
 * item_molecule_video_gallery_medium and passes them to bind. bind looks the children up in the
 * order duration, image, source, title and fails on the first absent one with a
 * NullPointerException naming it.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeVideoGalleryMediumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaImage;

  @NonNull
  public final TextView mediaSource;

  @NonNull
  public final TextView mediaTitle;

  public ItemMoleculeVideoGalleryMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaDuration, @NonNull ImageView mediaImage, @NonNull TextView mediaSource,
      @NonNull TextView mediaTitle) {
    this.rootView = rootView;
    this.mediaDuration = mediaDuration;
    this.mediaImage = mediaImage;
    this.mediaSource = mediaSource;
    this.mediaTitle = mediaTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching happens below. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its id for the error message below.
    int id;
    missingId: {
      id = R.id.media_duration;
      // findChildViewById returns the type the variable expects, so a child with this id that is
      // not a TextView surfaces as ClassCastException at this assignment.
      TextView mediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaDuration == null) {
        break missingId;
      }

      id = R.id.media_image;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.media_source;
      TextView mediaSource = ViewBindings.findChildViewById(rootView, id);
      if (mediaSource == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      return new ItemMoleculeVideoGalleryMediumBinding((RelativeLayout) rootView, mediaDuration,
          mediaImage, mediaSource, mediaTitle);
    }
    // Example: with media_duration and media_image present but media_source absent, the walk stops
    // at the third check. The message names media_source, and media_title is left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
