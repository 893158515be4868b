/*
 * Gives typed access to the views of the item_podcast_episode layout. Either inflate method
 * inflates the layout and passes the root to bind. bind casts the root to FrameLayout, which also
 * serves as the container field, and then looks up sixteen required descendants by id in a fixed
 * order. The first id that is not found ends the search, and that view is reported by its resource
 * name in a NullPointerException. When all sixteen are found, the constructor receives the root
 * twice, as rootView and as container, together with the found views.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.torvelor.R;

public final class ItemPodcastEpisodeBinding implements ViewBinding {
  /**
   * Same object as container, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Not a separate view: bind sets it to the root, so changes made through container and through
   * rootView affect the one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout episodeBottom;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodeDurationDivider;

  @NonNull
  public final ShapeableImageView episodeImage;

  @NonNull
  public final ImageView episodeMore;

  @NonNull
  public final ImageView episodePlay;

  @NonNull
  public final FrameLayout episodePlayLayout;

  @NonNull
  public final ProgressImageView episodePlayProgress;

  @NonNull
  public final ImageButton episodePlaylistAdd;

  @NonNull
  public final TextView episodePublished;

  @NonNull
  public final MediaDownloadStateButton episodeState;

  @NonNull
  public final ImageView episodeTime;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  @NonNull
  public final View podcastEpisodeDivider;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Only stores references and performs no lookup or check; bind is what guarantees that each
   * argument exists in the root's hierarchy.
   */
  public ItemPodcastEpisodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout episodeBottom, @NonNull TextView episodeDuration,
      @NonNull TextView episodeDurationDivider, @NonNull ShapeableImageView episodeImage,
      @NonNull ImageView episodeMore, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull TextView episodePublished,
      @NonNull MediaDownloadStateButton episodeState, @NonNull ImageView episodeTime,
      @NonNull TextView episodeTitle, @NonNull RelativeLayout episodeTop,
      @NonNull View podcastEpisodeDivider, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.container = container;
    this.episodeBottom = episodeBottom;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodeMore = episodeMore;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePublished = episodePublished;
    this.episodeState = episodeState;
    this.episodeTime = episodeTime;
    this.episodeTitle = episodeTitle;
    this.episodeTop = episodeTop;
    this.podcastEpisodeDivider = podcastEpisodeDivider;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back for bind; a non-null parent
    // still provides the layout params for that root.
    View root = inflater.inflate(R.layout.item_podcast_episode, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so if a required view is missing the root has already been added to
    // the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ItemPodcastEpisodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast before any id is set, so a root that is not a FrameLayout throws ClassCastException
      // at once instead of the missing-view exception. The root is used directly because
      // findChildViewById looks only below the root and never returns the root itself.
      FrameLayout container = (FrameLayout) rootView;

      // id is updated before each lookup so that a break leaves it naming the failed view; with
      // several views missing, the earliest one in this order is reported.
      id = R.id.episode_bottom;
      // findChildViewById returns null when no descendant of the root has this id, and that null
      // leads to the break.
      RelativeLayout episodeBottom = ViewBindings.findChildViewById(rootView, id);
      if (episodeBottom == null) {
        break missingId;
      }

      id = R.id.episode_duration;
      TextView episodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = R.id.episode_duration_divider;
      TextView episodeDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (episodeDurationDivider == null) {
        break missingId;
      }

      id = R.id.episode_image;
      ShapeableImageView episodeImage = ViewBindings.findChildViewById(rootView, id);
      if (episodeImage == null) {
        break missingId;
      }

      id = R.id.episode_more;
      ImageView episodeMore = ViewBindings.findChildViewById(rootView, id);
      if (episodeMore == null) {
        break missingId;
      }

      id = R.id.episode_play;
      ImageView episodePlay = ViewBindings.findChildViewById(rootView, id);
      if (episodePlay == null) {
        break missingId;
      }

      id = R.id.episode_play_layout;
      FrameLayout episodePlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayLayout == null) {
        break missingId;
      }

      id = R.id.episode_play_progress;
      ProgressImageView episodePlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (episodePlayProgress == null) {
        break missingId;
      }

      id = R.id.episode_playlist_add;
      ImageButton episodePlaylistAdd = ViewBindings.findChildViewById(rootView, id);
      if (episodePlaylistAdd == null) {
        break missingId;
      }

      id = R.id.episode_published;
      TextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.episode_state;
      // Looked up through the same generic call as the plain views, so the declared type decides
      // the result type; a view with this id that is not a MediaDownloadStateButton would fail
      // with ClassCastException.
      MediaDownloadStateButton episodeState = ViewBindings.findChildViewById(rootView, id);
      if (episodeState == null) {
        break missingId;
      }

      id = R.id.episode_time;
      ImageView episodeTime = ViewBindings.findChildViewById(rootView, id);
      if (episodeTime == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.episode_top;
      RelativeLayout episodeTop = ViewBindings.findChildViewById(rootView, id);
      if (episodeTop == null) {
        break missingId;
      }

      id = R.id.podcast_episode_divider;
      View podcastEpisodeDivider = ViewBindings.findChildViewById(rootView, id);
      if (podcastEpisodeDivider == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The root appears twice, first as rootView and then as container, so both fields refer to
      // the one FrameLayout.
      return new ItemPodcastEpisodeBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDuration, episodeDurationDivider, episodeImage, episodeMore, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished, episodeState,
          episodeTime, episodeTitle, episodeTop, podcastEpisodeDivider, seriesTitle);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name, which
    // is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
