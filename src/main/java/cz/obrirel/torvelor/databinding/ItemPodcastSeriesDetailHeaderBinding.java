/*
 * Holds the views of the item_podcast_series_detail_header layout, a ConstraintLayout with an
 * image, title and perex text, an episode count with its divider, and an episodePublished text.
 * Callers obtain it through inflate, which inflates the layout and then calls bind, or by calling
 * bind directly on a view inflated elsewhere. bind resolves the six children in a fixed order and
 * throws NullPointerException naming the first one it cannot find. As a result, every field of a
 * returned binding is non-null.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.torvelor.R;

public final class ItemPodcastSeriesDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView episodePublished;

  @NonNull
  public final TextView showEpisodeCount;

  @NonNull
  public final TextView showEpisodeCountDivider;

  @NonNull
  public final ShapeableImageView showImage;

  @NonNull
  public final TextView showPerex;

  @NonNull
  public final TextView showTitle;

  /**
   * Does no checks; a caller using this constructor directly takes over bind's guarantee that none
   * of the views is null.
   */
  public ItemPodcastSeriesDetailHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull TextView episodePublished, @NonNull TextView showEpisodeCount,
      @NonNull TextView showEpisodeCountDivider, @NonNull ShapeableImageView showImage,
      @NonNull TextView showPerex, @NonNull TextView showTitle) {
    this.root = root;
    this.episodePublished = episodePublished;
    this.showEpisodeCount = showEpisodeCount;
    this.showEpisodeCountDivider = showEpisodeCountDivider;
    this.showImage = showImage;
    this.showPerex = showPerex;
    this.showTitle = showTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent;
    // this is what lets bind cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_podcast_series_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A parent must be non-null whenever attachToParent is true, because addView above is called
    // on it.
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // Six lookups run in field order; any null result leaves the block at once, and the later
    // lookups are skipped.
    missingId: {
      id = R.id.episode_published;
      TextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.show_episode_count;
      TextView showEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCount == null) {
        break missingId;
      }

      id = R.id.show_episode_count_divider;
      TextView showEpisodeCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCountDivider == null) {
        break missingId;
      }

      id = R.id.show_image;
      ShapeableImageView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.show_perex;
      TextView showPerex = ViewBindings.findChildViewById(rootView, id);
      if (showPerex == null) {
        break missingId;
      }

      id = R.id.show_title;
      TextView showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ItemPodcastSeriesDetailHeaderBinding((ConstraintLayout) rootView, episodePublished,
          showEpisodeCount, showEpisodeCountDivider, showImage, showPerex, showTitle);
    }
    // Example: if show_perex is missing, the first four lookups succeed and the fifth breaks out
    // with id equal to R.id.show_perex. The exception message then ends with that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
