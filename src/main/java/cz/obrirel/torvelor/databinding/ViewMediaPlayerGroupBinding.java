/*
 * Gives typed access to the views of the view_media_player_group layout, so callers avoid repeated
 * id lookups. Each inflate overload turns the layout resource into a view tree and hands its root
 * to bind. bind resolves every required child by id and passes the results to the constructor,
 * which only stores them. Once built, the binding does not change, because all fields are final.
 * If any required id is absent from the tree, bind throws NullPointerException naming that id and
 * returns no partial binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.torvelor.R;

/**
 * Holds one reference per view of the inflated layout, and each field name follows its view id in
 * camel case, for example player_back_10 becomes playerBack10.
 */
public final class ViewMediaPlayerGroupBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot. When built by bind, it is the same object
   * as mediaPlayerGroup, because bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final RelativeLayout infoGroup;

  @NonNull
  public final RelativeLayout mediaPlayerControls;

  /**
   * Not looked up by id: bind casts the root itself into this field, so through bind it always
   * equals rootView.
   */
  @NonNull
  public final ConstraintLayout mediaPlayerGroup;

  @NonNull
  public final RelativeLayout mediaTitleGroup;

  @NonNull
  public final TextView next;

  @NonNull
  public final ImageButton playerBack10;

  @NonNull
  public final ConstraintLayout playerControlsBottom;

  @NonNull
  public final TextView playerCurrentTime;

  @NonNull
  public final TextView playerDuration;

  @NonNull
  public final TextView playerEpisodesTitle;

  @NonNull
  public final ImageButton playerForward10;

  @NonNull
  public final ShapeableImageView playerImage;

  @NonNull
  public final ProgressBar playerLoading;

  @NonNull
  public final ImageButton playerNext;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final ImageButton playerPrev;

  @NonNull
  public final SeekBar playerSeek;

  @NonNull
  public final TextView playerSeriesTitle;

  @NonNull
  public final TextView playerSpeed;

  @NonNull
  public final TextView playingEpisodeTitle;

  @NonNull
  public final FrameLayout previewNextGroup;

  @NonNull
  public final LinearLayout titleLayout;

  public ViewMediaPlayerGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconPlay, @NonNull FrameLayout imageLayout,
      @NonNull RelativeLayout infoGroup, @NonNull RelativeLayout mediaPlayerControls,
      @NonNull ConstraintLayout mediaPlayerGroup, @NonNull RelativeLayout mediaTitleGroup,
      @NonNull TextView next, @NonNull ImageButton playerBack10,
      @NonNull ConstraintLayout playerControlsBottom, @NonNull TextView playerCurrentTime,
      @NonNull TextView playerDuration, @NonNull TextView playerEpisodesTitle,
      @NonNull ImageButton playerForward10, @NonNull ShapeableImageView playerImage,
      @NonNull ProgressBar playerLoading, @NonNull ImageButton playerNext,
      @NonNull ImageView playerPlay, @NonNull ImageButton playerPrev, @NonNull SeekBar playerSeek,
      @NonNull TextView playerSeriesTitle, @NonNull TextView playerSpeed,
      @NonNull TextView playingEpisodeTitle, @NonNull FrameLayout previewNextGroup,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.imageLayout = imageLayout;
    this.infoGroup = infoGroup;
    this.mediaPlayerControls = mediaPlayerControls;
    this.mediaPlayerGroup = mediaPlayerGroup;
    this.mediaTitleGroup = mediaTitleGroup;
    this.next = next;
    this.playerBack10 = playerBack10;
    this.playerControlsBottom = playerControlsBottom;
    this.playerCurrentTime = playerCurrentTime;
    this.playerDuration = playerDuration;
    this.playerEpisodesTitle = playerEpisodesTitle;
    this.playerForward10 = playerForward10;
    this.playerImage = playerImage;
    this.playerLoading = playerLoading;
    this.playerNext = playerNext;
    this.playerPlay = playerPlay;
    this.playerPrev = playerPrev;
    this.playerSeek = playerSeek;
    this.playerSeriesTitle = playerSeriesTitle;
    this.playerSpeed = playerSpeed;
    this.playingEpisodeTitle = playingEpisodeTitle;
    this.previewNextGroup = previewNextGroup;
    this.titleLayout = titleLayout;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere. The three-argument form is needed when the target ViewGroup is known.
   */
  @NonNull
  public static ViewMediaPlayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaPlayerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater create layout parameters that suit
    // that parent's type, and leaves the actual attaching to the next step.
    View root = inflater.inflate(R.layout.view_media_player_group, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true requires a non-null
    // parent. A null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root with every listed id among its descendants. For example, a
   * tree lacking R.id.player_seek ends in an exception naming that id, and no binding is returned.
   */
  @NonNull
  public static ViewMediaPlayerGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block is a single failure exit. Any failed lookup breaks out while id still
    // holds the id just tried, and only full success returns from inside the block. Lookups run in
    // a fixed order, so if both player_seek and player_speed are missing, player_seek is the one
    // reported.
    missingId: {
      id = R.id.icon_play;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null instead of throwing when nothing matches, which is what every null check
      // here relies on.
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.info_group;
      RelativeLayout infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
        break missingId;
      }

      id = R.id.media_player_controls;
      RelativeLayout mediaPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerControls == null) {
        break missingId;
      }

      // The child search never matches the root, so the root is cast directly. This step leaves id
      // unchanged, and a root of another type fails with ClassCastException, not with the
      // missing-view message.
      ConstraintLayout mediaPlayerGroup = (ConstraintLayout) rootView;

      id = R.id.media_title_group;
      RelativeLayout mediaTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitleGroup == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.player_back_10;
      ImageButton playerBack10 = ViewBindings.findChildViewById(rootView, id);
      if (playerBack10 == null) {
        break missingId;
      }

      id = R.id.player_controls_bottom;
      ConstraintLayout playerControlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsBottom == null) {
        break missingId;
      }

      id = R.id.player_current_time;
      TextView playerCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (playerCurrentTime == null) {
        break missingId;
      }

      id = R.id.player_duration;
      TextView playerDuration = ViewBindings.findChildViewById(rootView, id);
      if (playerDuration == null) {
        break missingId;
      }

      id = R.id.player_episodes_title;
      TextView playerEpisodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerEpisodesTitle == null) {
        break missingId;
      }

      id = R.id.player_forward_10;
      ImageButton playerForward10 = ViewBindings.findChildViewById(rootView, id);
      if (playerForward10 == null) {
        break missingId;
      }

      id = R.id.player_image;
      ShapeableImageView playerImage = ViewBindings.findChildViewById(rootView, id);
      if (playerImage == null) {
        break missingId;
      }

      id = R.id.player_loading;
      ProgressBar playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.player_next;
      ImageButton playerNext = ViewBindings.findChildViewById(rootView, id);
      if (playerNext == null) {
        break missingId;
      }

      id = R.id.player_play;
      ImageView playerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerPlay == null) {
        break missingId;
      }

      id = R.id.player_prev;
      ImageButton playerPrev = ViewBindings.findChildViewById(rootView, id);
      if (playerPrev == null) {
        break missingId;
      }

      id = R.id.player_seek;
      SeekBar playerSeek = ViewBindings.findChildViewById(rootView, id);
      if (playerSeek == null) {
        break missingId;
      }

      id = R.id.player_series_title;
      TextView playerSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerSeriesTitle == null) {
        break missingId;
      }

      id = R.id.player_speed;
      TextView playerSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeed == null) {
        break missingId;
      }

      id = R.id.playing_episode_title;
      TextView playingEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.preview_next_group;
      FrameLayout previewNextGroup = ViewBindings.findChildViewById(rootView, id);
      if (previewNextGroup == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // rootView is cast again for the first parameter, so the rootView and mediaPlayerGroup
      // fields end up referring to one object.
      return new ViewMediaPlayerGroupBinding((ConstraintLayout) rootView, iconPlay, imageLayout,
          infoGroup, mediaPlayerControls, mediaPlayerGroup, mediaTitleGroup, next, playerBack10,
          playerControlsBottom, playerCurrentTime, playerDuration, playerEpisodesTitle,
          playerForward10, playerImage, playerLoading, playerNext, playerPlay, playerPrev,
          playerSeek, playerSeriesTitle, playerSpeed, playingEpisodeTitle, previewNextGroup,
          titleLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the view by name and not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
