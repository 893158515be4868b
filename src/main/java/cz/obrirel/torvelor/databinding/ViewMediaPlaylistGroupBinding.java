/*
 * Gives typed access to the views of the view_media_playlist_group layout, including two included
 * sub-layouts that are exposed as bindings of their own. The inflate overloads build the view tree
 * and pass its root to bind, which resolves each required id in a fixed order and hands everything
 * to the constructor. For empty_screen and login_screen, bind finds only the include's root view
 * and wraps it with that sub-layout's binding class. Any missing id makes bind throw
 * NullPointerException naming it, and no partial binding is returned.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

/**
 * Mixes direct view fields with nested binding objects. Views inside the empty or login
 * sub-layouts are reached through emptyScreen and loginScreen, not through fields of this class.
 */
public final class ViewMediaPlaylistGroupBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot. When built through bind, it is the same
   * object as mediaPlaylistGroup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionmodeTop;

  @NonNull
  public final RelativeLayout currentlyPlayingGroup;

  /**
   * Holds a binding object, not a View. Its own fields reach the views under the empty_screen
   * include, and the View found by id is not kept here.
   */
  @NonNull
  public final PlaylistEmptyLayoutBinding emptyScreen;

  @NonNull
  public final LinearLayout infoPlayingGroup;

  /**
   * Like emptyScreen, this wraps the login_screen include in its own binding object instead of
   * storing the found View.
   */
  @NonNull
  public final PlaylistLoginLayoutBinding loginScreen;

  @NonNull
  public final CardView mediaImageGroup;

  @NonNull
  public final LinearLayout mediaMiniInside;

  @NonNull
  public final RelativeLayout mediaPlayerControls;

  /**
   * Filled by casting the root in bind instead of by an id lookup, so through bind it always
   * refers to rootView.
   */
  @NonNull
  public final RelativeLayout mediaPlaylistGroup;

  @NonNull
  public final ImageButton playerBack10;

  @NonNull
  public final ConstraintLayout playerControlsButtons;

  @NonNull
  public final ImageButton playerForward10;

  @NonNull
  public final FrameLayout playerLoading;

  @NonNull
  public final ImageButton playerNext;

  @NonNull
  public final ImageView playerPlay;

  @NonNull
  public final ImageButton playerPrev;

  @NonNull
  public final FontChangableTextView playingEpisodeTitle;

  @NonNull
  public final ImageView playingImage;

  @NonNull
  public final FontChangableTextView playingTitle;

  @NonNull
  public final ProgressBar playlistCurrentProgress;

  @NonNull
  public final RecyclerView playlistRecycler;

  @NonNull
  public final ImageView selectAllImage;

  @NonNull
  public final FontChangableTextView selectAllText;

  /**
   * Stores the given references without checks, so validating the views happens only in bind.
   */
  public ViewMediaPlaylistGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionmodeTop, @NonNull RelativeLayout currentlyPlayingGroup,
      @NonNull PlaylistEmptyLayoutBinding emptyScreen, @NonNull LinearLayout infoPlayingGroup,
      @NonNull PlaylistLoginLayoutBinding loginScreen, @NonNull CardView mediaImageGroup,
      @NonNull LinearLayout mediaMiniInside, @NonNull RelativeLayout mediaPlayerControls,
      @NonNull RelativeLayout mediaPlaylistGroup, @NonNull ImageButton playerBack10,
      @NonNull ConstraintLayout playerControlsButtons, @NonNull ImageButton playerForward10,
      @NonNull FrameLayout playerLoading, @NonNull ImageButton playerNext,
      @NonNull ImageView playerPlay, @NonNull ImageButton playerPrev,
      @NonNull FontChangableTextView playingEpisodeTitle, @NonNull ImageView playingImage,
      @NonNull FontChangableTextView playingTitle, @NonNull ProgressBar playlistCurrentProgress,
      @NonNull RecyclerView playlistRecycler, @NonNull ImageView selectAllImage,
      @NonNull FontChangableTextView selectAllText) {
    this.rootView = rootView;
    this.actionmodeTop = actionmodeTop;
    this.currentlyPlayingGroup = currentlyPlayingGroup;
    this.emptyScreen = emptyScreen;
    this.infoPlayingGroup = infoPlayingGroup;
    this.loginScreen = loginScreen;
    this.mediaImageGroup = mediaImageGroup;
    this.mediaMiniInside = mediaMiniInside;
    this.mediaPlayerControls = mediaPlayerControls;
    this.mediaPlaylistGroup = mediaPlaylistGroup;
    this.playerBack10 = playerBack10;
    this.playerControlsButtons = playerControlsButtons;
    this.playerForward10 = playerForward10;
    this.playerLoading = playerLoading;
    this.playerNext = playerNext;
    this.playerPlay = playerPlay;
    this.playerPrev = playerPrev;
    this.playingEpisodeTitle = playingEpisodeTitle;
    this.playingImage = playingImage;
    this.playingTitle = playingTitle;
    this.playlistCurrentProgress = playlistCurrentProgress;
    this.playlistRecycler = playlistRecycler;
    this.selectAllImage = selectAllImage;
    this.selectAllText = selectAllText;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, matching the cast bind applies to the
   * root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout parameters and stays
   * detached until a caller adds it somewhere.
   */
  @NonNull
  public static ViewMediaPlaylistGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaPlaylistGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create fitting layout parameters, and attach
    // is kept false so adding the view is left to the check below.
    View root = inflater.inflate(R.layout.view_media_playlist_group, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root whose descendants carry every listed id, including the roots of
   * both included sub-layouts.
   */
  @NonNull
  public static ViewMediaPlaylistGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block while id still holds the id just tried. Only a
    // complete set of views returns from inside, so the first missing id in this order is the one
    // reported.
    missingId: {
      id = R.id.actionmode_top;
      LinearLayout actionmodeTop = ViewBindings.findChildViewById(rootView, id);
      if (actionmodeTop == null) {
        break missingId;
      }

      id = R.id.currently_playing_group;
      RelativeLayout currentlyPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (currentlyPlayingGroup == null) {
        break missingId;
      }

      id = R.id.empty_screen;
      // Typed as plain View because only the include's root is needed here; the nested binding
      // class does the typing of its own children.
      View emptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreen == null) {
        break missingId;
      }
      // The nested bind gets only the include root, so its lookups are confined to that subtree.
      // It runs before later lookups such as info_playing_group, so it happens even if one of
      // those later ids turns out to be missing.
      PlaylistEmptyLayoutBinding binding_emptyScreen = PlaylistEmptyLayoutBinding.bind(emptyScreen);

      id = R.id.info_playing_group;
      LinearLayout infoPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoPlayingGroup == null) {
        break missingId;
      }

      id = R.id.login_screen;
      View loginScreen = ViewBindings.findChildViewById(rootView, id);
      if (loginScreen == null) {
        break missingId;
      }
      // Same pattern as the empty screen: the login_screen root is wrapped immediately, and the
      // nested binding object is what reaches the constructor.
      PlaylistLoginLayoutBinding binding_loginScreen = PlaylistLoginLayoutBinding.bind(loginScreen);

      id = R.id.media_image_group;
      CardView mediaImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageGroup == null) {
        break missingId;
      }

      id = R.id.media_mini_inside;
      LinearLayout mediaMiniInside = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniInside == null) {
        break missingId;
      }

      id = R.id.media_player_controls;
      RelativeLayout mediaPlayerControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerControls == null) {
        break missingId;
      }

      // The child search never matches the root itself, so it is cast here. This step leaves id
      // unchanged, and a root that is not a RelativeLayout throws ClassCastException instead of
      // the missing-view message.
      RelativeLayout mediaPlaylistGroup = (RelativeLayout) rootView;

      id = R.id.player_back_10;
      ImageButton playerBack10 = ViewBindings.findChildViewById(rootView, id);
      if (playerBack10 == null) {
        break missingId;
      }

      id = R.id.player_controls_buttons;
      ConstraintLayout playerControlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsButtons == null) {
        break missingId;
      }

      id = R.id.player_forward_10;
      ImageButton playerForward10 = ViewBindings.findChildViewById(rootView, id);
      if (playerForward10 == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.playing_episode_title;
      FontChangableTextView playingEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.playing_image;
      ImageView playingImage = ViewBindings.findChildViewById(rootView, id);
      if (playingImage == null) {
        break missingId;
      }

      id = R.id.playing_title;
      FontChangableTextView playingTitle = ViewBindings.findChildViewById(rootView, id);
      if (playingTitle == null) {
        break missingId;
      }

      id = R.id.playlist_current_progress;
      ProgressBar playlistCurrentProgress = ViewBindings.findChildViewById(rootView, id);
      if (playlistCurrentProgress == null) {
        break missingId;
      }

      id = R.id.playlist_recycler;
      RecyclerView playlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecycler == null) {
        break missingId;
      }

      id = R.id.select_all_image;
      ImageView selectAllImage = ViewBindings.findChildViewById(rootView, id);
      if (selectAllImage == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      FontChangableTextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      // The two nested bindings are passed in place of the include views, and rootView is cast
      // again, so rootView and mediaPlaylistGroup refer to one object.
      return new ViewMediaPlaylistGroupBinding((RelativeLayout) rootView, actionmodeTop,
          currentlyPlayingGroup, binding_emptyScreen, infoPlayingGroup, binding_loginScreen,
          mediaImageGroup, mediaMiniInside, mediaPlayerControls, mediaPlaylistGroup, playerBack10,
          playerControlsButtons, playerForward10, playerLoading, playerNext, playerPlay, playerPrev,
          playingEpisodeTitle, playingImage, playingTitle, playlistCurrentProgress,
          playlistRecycler, selectAllImage, selectAllText);
    }
    // Reached only after a break. The numeric id is turned into its resource name so the message
    // identifies which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
