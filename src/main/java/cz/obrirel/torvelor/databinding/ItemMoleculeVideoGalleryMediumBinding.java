/*
 * Binds item_molecule_video_gallery_medium, which has a RelativeLayout root, to its media
 * thumbnail, thumbnail outline, duration, source and title views. Both inflate overloads inflate
 * the layout without attaching it, optionally add it to the parent, and then call bind. bind looks
 * up the five children in a fixed order and either returns a binding of all of them or throws
 * naming the first missing id.
 */
package cz.obrirel.torvelor.databinding;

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

import cz.obrirel.torvelor.R;

public final class ItemMoleculeVideoGalleryMediumBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to RelativeLayout, so the inflated root must be
   * that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaImage;

  /**
   * A second, separate ImageView that is as required as mediaImage; a layout without
   * media_image_outline fails bind.
   */
  @NonNull
  public final ImageView mediaImageOutline;

  @NonNull
  public final TextView mediaSource;

  @NonNull
  public final TextView mediaTitle;

  /**
   * Takes the views as given, with no lookup or checks; bind is where each one is confirmed to
   * exist.
   */
  public ItemMoleculeVideoGalleryMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaDuration, @NonNull ImageView mediaImage,
      @NonNull ImageView mediaImageOutline, @NonNull TextView mediaSource,
      @NonNull TextView mediaTitle) {
    this.rootView = rootView;
    this.mediaDuration = mediaDuration;
    this.mediaImage = mediaImage;
    this.mediaImageOutline = mediaImageOutline;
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
    // Delegates with no parent and no attach, so the returned root has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned root is always the inflated row and not
    // the parent.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryMediumBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Order is duration, image, outline, source, title; a layout missing both media_source and
    // media_title reports media_source.
    missingId: {
      id = R.id.media_duration;
      TextView mediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaDuration == null) {
        break missingId;
      }

      id = R.id.media_image;
      ImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.media_image_outline;
      ImageView mediaImageOutline = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageOutline == null) {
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

      // Reached only when all five lookups returned views; the cast fails if the root is not a
      // RelativeLayout.
      return new ItemMoleculeVideoGalleryMediumBinding((RelativeLayout) rootView, mediaDuration,
          mediaImage, mediaImageOutline, mediaSource, mediaTitle);
    }
    // Converts the failed id into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
