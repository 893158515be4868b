/*
 * Binds the item_podcast_single_serie layout, whose FrameLayout root carries a series image, title
 * and episode count. seriesImageWrap is the root itself rather than a looked-up child, so root and
 * seriesImageWrap are the same object. bind looks up the other three views in order and throws,
 * naming the first missing id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.torvelor.R;

public final class ItemPodcastSingleSerieBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView seriesEpisodeCount;

  @NonNull
  public final ShapeableImageView seriesImage;

  @NonNull
  public final FrameLayout seriesImageWrap;

  @NonNull
  public final TextView seriesTitle;

  /**
   * root and seriesImageWrap are separate parameters, but bind passes the same view for both.
   */
  public ItemPodcastSingleSerieBinding(@NonNull FrameLayout root,
      @NonNull TextView seriesEpisodeCount, @NonNull ShapeableImageView seriesImage,
      @NonNull FrameLayout seriesImageWrap, @NonNull TextView seriesTitle) {
    this.root = root;
    this.seriesEpisodeCount = seriesEpisodeCount;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the view is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind to cast; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_podcast_single_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSingleSerieBinding bind(@NonNull View rootView) {
    // Always set just before a lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.series_episode_count;
      TextView seriesEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (seriesEpisodeCount == null) {
        break missingId;
      }

      id = R.id.series_image;
      ShapeableImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      // Not looked up: the root cast to FrameLayout serves as the image wrapper, so this step
      // cannot fail on a missing id and leaves id unchanged.
      FrameLayout seriesImageWrap = (FrameLayout) rootView;

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Example: with a FrameLayout root, root and seriesImageWrap both end up as rootView.
      return new ItemPodcastSingleSerieBinding((FrameLayout) rootView, seriesEpisodeCount,
          seriesImage, seriesImageWrap, seriesTitle);
    }
    // Example: if series_title is missing, the last value written to id is R.id.series_title, set
    // after the root cast step, so that id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
