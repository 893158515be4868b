/*
 * Binds the view_media_miniplayer_group layout: a FrameLayout root holding two
 * FontChangableTextView titles, a progress bar, a loading frame, close and icon images, and a
 * CardView with a podcast image. The inflate overloads pass the inflated root to bind, which finds
 * ten children by id in a fixed order and throws a NullPointerException naming the first one not
 * found. The root itself fills mediaMiniplayerGroup, so that field and rootView are one object.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ViewMediaMiniplayerGroupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout infoPlayingGroup;

  @NonNull
  public final LinearLayout mediaMiniInside;

  @NonNull
  public final ImageView mediaMiniplayerClose;

  /**
   * Not a child: bind stores the root view itself here.
   */
  @NonNull
  public final FrameLayout mediaMiniplayerGroup;

  @NonNull
  public final ImageView mediaMiniplayerIcon;

  @NonNull
  public final CardView mediaMiniplayerImageGroup;

  /**
   * bind requires the view with this id to be a FontChangableTextView from cz.obrirel.cns.widget,
   * not a platform TextView.
   */
  @NonNull
  public final FontChangableTextView mediaMiniplayerOriginTitle;

  @NonNull
  public final ProgressBar mediaMiniplayerProgress;

  @NonNull
  public final FontChangableTextView mediaMiniplayerTitle;

  @NonNull
  public final FrameLayout playerLoading;

  @NonNull
  public final ImageView podcastMiniplayerImage;

  public ViewMediaMiniplayerGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout infoPlayingGroup, @NonNull LinearLayout mediaMiniInside,
      @NonNull ImageView mediaMiniplayerClose, @NonNull FrameLayout mediaMiniplayerGroup,
      @NonNull ImageView mediaMiniplayerIcon, @NonNull CardView mediaMiniplayerImageGroup,
      @NonNull FontChangableTextView mediaMiniplayerOriginTitle,
      @NonNull ProgressBar mediaMiniplayerProgress,
      @NonNull FontChangableTextView mediaMiniplayerTitle, @NonNull FrameLayout playerLoading,
      @NonNull ImageView podcastMiniplayerImage) {
    this.rootView = rootView;
    this.infoPlayingGroup = infoPlayingGroup;
    this.mediaMiniInside = mediaMiniInside;
    this.mediaMiniplayerClose = mediaMiniplayerClose;
    this.mediaMiniplayerGroup = mediaMiniplayerGroup;
    this.mediaMiniplayerIcon = mediaMiniplayerIcon;
    this.mediaMiniplayerImageGroup = mediaMiniplayerImageGroup;
    this.mediaMiniplayerOriginTitle = mediaMiniplayerOriginTitle;
    this.mediaMiniplayerProgress = mediaMiniplayerProgress;
    this.mediaMiniplayerTitle = mediaMiniplayerTitle;
    this.playerLoading = playerLoading;
    this.podcastMiniplayerImage = podcastMiniplayerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the FrameLayout root and not parent;
    // addView then attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_media_miniplayer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaMiniplayerGroupBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup writes its id first, so a break leaves id on the missing view; a layout without
    // player_loading reaches the throw with id equal to R.id.player_loading after the eight
    // earlier lookups succeeded.
    missingId: {
      id = R.id.info_playing_group;
      LinearLayout infoPlayingGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoPlayingGroup == null) {
        break missingId;
      }

      id = R.id.media_mini_inside;
      LinearLayout mediaMiniInside = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniInside == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_close;
      ImageView mediaMiniplayerClose = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerClose == null) {
        break missingId;
      }

      // No search is made here, only a cast, so a root that is not a FrameLayout throws
      // ClassCastException before the remaining lookups run.
      FrameLayout mediaMiniplayerGroup = (FrameLayout) rootView;

      id = R.id.media_miniplayer_icon;
      ImageView mediaMiniplayerIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerIcon == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_image_group;
      // The lookup is generic and its result is cast to CardView at this assignment, so a view
      // with this id of another type throws ClassCastException instead of breaking out.
      CardView mediaMiniplayerImageGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerImageGroup == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_origin_title;
      FontChangableTextView mediaMiniplayerOriginTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerOriginTitle == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_progress;
      ProgressBar mediaMiniplayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerProgress == null) {
        break missingId;
      }

      id = R.id.media_miniplayer_title;
      FontChangableTextView mediaMiniplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaMiniplayerTitle == null) {
        break missingId;
      }

      id = R.id.player_loading;
      FrameLayout playerLoading = ViewBindings.findChildViewById(rootView, id);
      if (playerLoading == null) {
        break missingId;
      }

      id = R.id.podcast_miniplayer_image;
      ImageView podcastMiniplayerImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastMiniplayerImage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several share a type, so swapping two
      // of them would still compile.
      return new ViewMediaMiniplayerGroupBinding((FrameLayout) rootView, infoPlayingGroup,
          mediaMiniInside, mediaMiniplayerClose, mediaMiniplayerGroup, mediaMiniplayerIcon,
          mediaMiniplayerImageGroup, mediaMiniplayerOriginTitle, mediaMiniplayerProgress,
          mediaMiniplayerTitle, playerLoading, podcastMiniplayerImage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // in something like id/player_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
