/*
 * Gives typed access to the views of the item_playlist_podcast layout so callers can reach them
 * without repeated lookups. Either inflate method inflates the layout and passes the new root to
 * bind. bind finds thirteen required descendants by id and hands them, with the root cast to
 * FrameLayout, to the constructor. The search stops at the first required id that cannot be found,
 * and that view is reported by its resource name in a NullPointerException. An instance holds no
 * other state: every field refers to a view in the single hierarchy under rootView.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.torvelor.R;

public final class ItemPlaylistPodcastBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy and the same reference getRoot returns; every other field is a
   * view found beneath it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView divider;

  @NonNull
  public final ImageView episodePlay;

  @NonNull
  public final FrameLayout episodePlayLayout;

  @NonNull
  public final ProgressImageView episodePlayProgress;

  @NonNull
  public final FrameLayout foregroundLayout;

  @NonNull
  public final FrameLayout mediaImageGroup;

  @NonNull
  public final ImageView move;

  @NonNull
  public final FontChangableTextView podcastDate;

  @NonNull
  public final ShapeableImageView podcastImage;

  @NonNull
  public final FontChangableTextView podcastLength;

  @NonNull
  public final View podcastSelectOverlay;

  @NonNull
  public final FontChangableTextView podcastTitle;

  @NonNull
  public final TextView swipeSave;

  /**
   * Only stores the given references and neither looks anything up nor checks anything, so a
   * caller building one directly must supply views from one hierarchy; bind is the path that finds
   * and checks them.
   */
  public ItemPlaylistPodcastBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView divider, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull FrameLayout foregroundLayout, @NonNull FrameLayout mediaImageGroup,
      @NonNull ImageView move, @NonNull FontChangableTextView podcastDate,
      @NonNull ShapeableImageView podcastImage, @NonNull FontChangableTextView podcastLength,
      @NonNull View podcastSelectOverlay, @NonNull FontChangableTextView podcastTitle,
      @NonNull TextView swipeSave) {
    this.rootView = rootView;
    this.divider = divider;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.foregroundLayout = foregroundLayout;
    this.mediaImageGroup = mediaImageGroup;
    this.move = move;
    this.podcastDate = podcastDate;
    this.podcastImage = podcastImage;
    this.podcastLength = podcastLength;
    this.podcastSelectOverlay = podcastSelectOverlay;
    this.podcastTitle = podcastTitle;
    this.swipeSave = swipeSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the call returns the layout's own root, which bind
    // needs; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.item_playlist_podcast, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true the parent must not be
    // null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistPodcastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break id still names the view that failed;
      // because the checks run in this order, only the first missing view here is reported when
      // several are absent.
      id = R.id.divider;
      // findChildViewById searches only the root's descendants and returns null when none has the
      // id; that null is what triggers the break.
      FontChangableTextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.foreground_layout;
      FrameLayout foregroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (foregroundLayout == null) {
        break missingId;
      }

      id = R.id.media_image_group;
      FrameLayout mediaImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageGroup == null) {
        break missingId;
      }

      id = R.id.move;
      ImageView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.podcast_date;
      FontChangableTextView podcastDate = ViewBindings.findChildViewById(rootView, id);
      if (podcastDate == null) {
        break missingId;
      }

      id = R.id.podcast_image;
      ShapeableImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.podcast_length;
      FontChangableTextView podcastLength = ViewBindings.findChildViewById(rootView, id);
      if (podcastLength == null) {
        break missingId;
      }

      id = R.id.podcast_select_overlay;
      View podcastSelectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (podcastSelectOverlay == null) {
        break missingId;
      }

      id = R.id.podcast_title;
      FontChangableTextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      id = R.id.swipe_save;
      TextView swipeSave = ViewBindings.findChildViewById(rootView, id);
      if (swipeSave == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a root of another type throws
      // ClassCastException after all thirteen lookups have succeeded.
      return new ItemPlaylistPodcastBinding((FrameLayout) rootView, divider, episodePlay,
          episodePlayLayout, episodePlayProgress, foregroundLayout, mediaImageGroup, move,
          podcastDate, podcastImage, podcastLength, podcastSelectOverlay, podcastTitle, swipeSave);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
