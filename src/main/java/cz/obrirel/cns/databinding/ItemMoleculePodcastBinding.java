/*
 * Binds the podcast episode layout, a FrameLayout root with eighteen child views: text views for
 * series, title, published date and duration, image views and buttons for play, more, playlist add
 * and download state, plus progress indicators and grouping layouts. inflate inflates unattached,
 * optionally adds the root to parent and hands it to bind. bind resolves every child by ID in
 * field order inside one labeled block and constructs the binding only if all eighteen are found;
 * otherwise it throws naming the first absent ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;

public final class ItemMoleculePodcastBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A child found under the container ID; not the same field as rootView, which bind takes as
   * given rather than looking up.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * Grouping layouts are looked up like the leaf views, so removing one from the layout makes bind
   * throw even if no code uses this field.
   */
  @NonNull
  public final RelativeLayout episodeBottom;

  @NonNull
  public final TextView episodeDuration;

  /**
   * Typed as a TextView, while podcastEpisodeDivider below is a plain View.
   */
  @NonNull
  public final TextView episodeDurationDivider;

  @NonNull
  public final ImageView episodeImage;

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

  /**
   * The view under episode_state must be a MediaDownloadStateButton, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final MediaDownloadStateButton episodeState;

  @NonNull
  public final ImageView episodeTime;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  /**
   * Its ID is camel case, unlike the other snake_case IDs, so bind looks it up as
   * R.id.loadingProgressBar.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Held as a plain View, so only View methods are available through this field.
   */
  @NonNull
  public final View podcastEpisodeDivider;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Parameters follow field order and bind passes them positionally, so reordering one list
   * without the other swaps views of matching types, such as episodeImage and episodeMore, without
   * any error.
   */
  public ItemMoleculePodcastBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RelativeLayout episodeBottom,
      @NonNull TextView episodeDuration, @NonNull TextView episodeDurationDivider,
      @NonNull ImageView episodeImage, @NonNull ImageView episodeMore,
      @NonNull ImageView episodePlay, @NonNull FrameLayout episodePlayLayout,
      @NonNull ProgressImageView episodePlayProgress, @NonNull ImageButton episodePlaylistAdd,
      @NonNull TextView episodePublished, @NonNull MediaDownloadStateButton episodeState,
      @NonNull ImageView episodeTime, @NonNull TextView episodeTitle,
      @NonNull RelativeLayout episodeTop, @NonNull ProgressBar loadingProgressBar,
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
    this.loadingProgressBar = loadingProgressBar;
    this.podcastEpisodeDivider = podcastEpisodeDivider;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false applies the parent's layout params and still
    // returns the layout root; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_molecule_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePodcastBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break it holds the failing ID; e.g. if
    // episode_state and series_title are both absent, only episode_state is reported because it is
    // checked twelfth.
    int id;
    missingId: {
      id = R.id.container;
      // Each result is narrowed to the declared type on assignment, so a view of another type
      // under the ID throws ClassCastException instead of breaking out.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_bottom;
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
      ImageView episodeImage = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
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

      // Reached only after all eighteen checks pass; the cast requires a FrameLayout root.
      return new ItemMoleculePodcastBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDuration, episodeDurationDivider, episodeImage, episodeMore, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished,
          episodeState, episodeTime, episodeTitle, episodeTop, loadingProgressBar,
          podcastEpisodeDivider, seriesTitle);
    }
    // getResourceName gives the package:type/entry form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
