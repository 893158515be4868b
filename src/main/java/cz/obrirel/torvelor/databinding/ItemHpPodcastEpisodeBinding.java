/*
 * Holds the views of item_hp_podcast_episode: a FrameLayout root, three FontChangableTextViews for
 * duration, published and title, and a ShapeableImageView. bind looks up the four children in that
 * order, stops at the first absent one and throws a NullPointerException that names it. The root
 * itself is stored twice, as rootView and as seriesImageWrap. Both inflate overloads end in bind,
 * so every field of a returned binding is non-null.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemHpPodcastEpisodeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView episodeDuration;

  @NonNull
  public final FontChangableTextView episodePublished;

  @NonNull
  public final FontChangableTextView episodeTitle;

  @NonNull
  public final ShapeableImageView seriesImage;

  /**
   * Refers to the same FrameLayout as rootView, not to a separate child, so a change made through
   * one is visible through the other.
   */
  @NonNull
  public final FrameLayout seriesImageWrap;

  public ItemHpPodcastEpisodeBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView episodeDuration,
      @NonNull FontChangableTextView episodePublished,
      @NonNull FontChangableTextView episodeTitle, @NonNull ShapeableImageView seriesImage,
      @NonNull FrameLayout seriesImageWrap) {
    this.rootView = rootView;
    this.episodeDuration = episodeDuration;
    this.episodePublished = episodePublished;
    this.episodeTitle = episodeTitle;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHpPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at parent.addView.
   */
  @NonNull
  public static ItemHpPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hp_podcast_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHpPodcastEpisodeBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // Example: if episode_published and series_image are both missing, episode_duration passes,
    // the second lookup breaks, and the message names episode_published only.
    missingId: {
      id = R.id.episode_duration;
      FontChangableTextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_published;
      FontChangableTextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.episode_title;
      FontChangableTextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.series_image;
      ShapeableImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so there is no null check and no id
      // assignment. A failing cast here throws ClassCastException, not the missing-view error.
      FrameLayout seriesImageWrap = (FrameLayout) rootView;

      return new ItemHpPodcastEpisodeBinding((FrameLayout) rootView, episodeDuration,
          episodePublished, episodeTitle, seriesImage, seriesImageWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
