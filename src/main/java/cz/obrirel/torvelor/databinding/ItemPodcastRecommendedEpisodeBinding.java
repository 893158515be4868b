/*
 * Gives typed access to the views of the item_podcast_recommended_episode layout, whose root is a
 * CardView. Either inflate method inflates the layout and passes the root to bind. bind looks up
 * fifteen required descendants by id in a fixed order and casts the root to CardView, which also
 * serves as the recommendCard field. The first id that is not found ends the search, and that view
 * is reported by name in a NullPointerException. The constructor receives the root twice, as
 * rootView and as recommendCard, so those two fields always refer to one view when built by bind.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.torvelor.R;

public final class ItemPodcastRecommendedEpisodeBinding implements ViewBinding {
  /**
   * Root of the hierarchy and the reference getRoot returns; when built by bind it is the same
   * object as recommendCard.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView episodeDownload;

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
  public final TextView episodeSeries;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout infoGroup;

  /**
   * Not looked up: bind sets it to the root, so it is an alias of rootView.
   */
  @NonNull
  public final CardView recommendCard;

  @NonNull
  public final LinearLayout textGroup;

  @NonNull
  public final RelativeLayout topGroup;

  /**
   * Only assigns the arguments and validates nothing; bind is the path that ensures each view
   * exists under the root.
   */
  public ItemPodcastRecommendedEpisodeBinding(@NonNull CardView rootView,
      @NonNull ImageView episodeDownload, @NonNull TextView episodeDuration,
      @NonNull TextView episodeDurationDivider, @NonNull ShapeableImageView episodeImage,
      @NonNull ImageView episodeMore, @NonNull ImageView episodePlay,
      @NonNull FrameLayout episodePlayLayout, @NonNull ProgressImageView episodePlayProgress,
      @NonNull ImageButton episodePlaylistAdd, @NonNull TextView episodePublished,
      @NonNull TextView episodeSeries, @NonNull TextView episodeTitle,
      @NonNull RelativeLayout infoGroup, @NonNull CardView recommendCard,
      @NonNull LinearLayout textGroup, @NonNull RelativeLayout topGroup) {
    this.rootView = rootView;
    this.episodeDownload = episodeDownload;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
    this.episodeMore = episodeMore;
    this.episodePlay = episodePlay;
    this.episodePlayLayout = episodePlayLayout;
    this.episodePlayProgress = episodePlayProgress;
    this.episodePlaylistAdd = episodePlaylistAdd;
    this.episodePublished = episodePublished;
    this.episodeSeries = episodeSeries;
    this.episodeTitle = episodeTitle;
    this.infoGroup = infoGroup;
    this.recommendCard = recommendCard;
    this.textGroup = textGroup;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the CardView root itself, which bind expects; a non-null
    // parent only provides its layout params.
    View root = inflater.inflate(R.layout.item_podcast_recommended_episode, parent, false);
    // With attachToParent true the parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing view throws only after the root has been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemPodcastRecommendedEpisodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the failed view; with
      // several views missing, the earliest in this order is reported.
      id = R.id.episode_download;
      // findChildViewById searches the root's descendants only and returns null when none matches,
      // and that null causes the break.
      ImageView episodeDownload = ViewBindings.findChildViewById(rootView, id);
      if (episodeDownload == null) {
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

      id = R.id.episode_series;
      TextView episodeSeries = ViewBindings.findChildViewById(rootView, id);
      if (episodeSeries == null) {
        break missingId;
      }

      id = R.id.episode_title;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      id = R.id.info_group;
      RelativeLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      // Uses the root itself because findChildViewById never returns the root. A root that is not
      // a CardView throws ClassCastException here, after the first thirteen lookups succeed and
      // before text_group and top_group are checked.
      CardView recommendCard = (CardView) rootView;

      id = R.id.text_group;
      LinearLayout textGroup = ViewBindings.findChildViewById(rootView, id);
      if (textGroup == null) {
        break missingId;
      }

      id = R.id.top_group;
      RelativeLayout topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      // The root is cast again, which cannot fail at this point because the earlier cast
      // succeeded; it is passed both as rootView and as recommendCard.
      return new ItemPodcastRecommendedEpisodeBinding((CardView) rootView, episodeDownload,
          episodeDuration, episodeDurationDivider, episodeImage, episodeMore, episodePlay,
          episodePlayLayout, episodePlayProgress, episodePlaylistAdd, episodePublished,
          episodeSeries, episodeTitle, infoGroup, recommendCard, textGroup, topGroup);
    }
    // Reached only through a break; getResourceName converts the stored id into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
