/*
 * Binds the views of the activity_detail layout to typed final fields, so callers can reach each
 * view without doing their own id lookups. A caller either inflates the layout through one of the
 * inflate methods, which pass the new root to bind, or hands an already inflated root straight to
 * bind. bind looks up all sixteen child views by id in a fixed order and then either builds the
 * binding or throws if any view is absent. A binding that bind returns therefore has every field
 * set. The root must be a CoordinatorLayout, because bind casts it to that type.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;

import cz.obrirel.cns.video.VideoFullscreenView;
import cz.obrirel.torvelor.R;
import cz.obrirel.torvelor.view.TorvelorVideoMiniPlayer;

public final class ActivityDetailBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; every other field is a descendant of it that
   * bind found by id.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout containerShimmerHolder;

  @NonNull
  public final ShimmerFrameLayout detailActShimmer;

  @NonNull
  public final ImageButton detailDownload;

  @NonNull
  public final ImageButton detailLike;

  @NonNull
  public final TextView detailLikeCount;

  @NonNull
  public final ImageButton detailSettings;

  @NonNull
  public final ImageButton detailShare;

  @NonNull
  public final ImageButton detailTextToSpeech;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final VideoFullscreenView fullscreenView;

  @NonNull
  public final FrameLayout miniPlayerContainer;

  @NonNull
  public final RelativeLayout navContainer;

  @NonNull
  public final TorvelorVideoMiniPlayer videoMini;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Stores the given views with no checks of its own; only the bind path guarantees that none of
   * them is null.
   */
  public ActivityDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomBar, @NonNull FrameLayout containerShimmerHolder,
      @NonNull ShimmerFrameLayout detailActShimmer, @NonNull ImageButton detailDownload,
      @NonNull ImageButton detailLike, @NonNull TextView detailLikeCount,
      @NonNull ImageButton detailSettings, @NonNull ImageButton detailShare,
      @NonNull ImageButton detailTextToSpeech, @NonNull FrameLayout errorScreenContainer,
      @NonNull VideoFullscreenView fullscreenView, @NonNull FrameLayout miniPlayerContainer,
      @NonNull RelativeLayout navContainer, @NonNull TorvelorVideoMiniPlayer videoMini,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.back = back;
    this.bottomBar = bottomBar;
    this.containerShimmerHolder = containerShimmerHolder;
    this.detailActShimmer = detailActShimmer;
    this.detailDownload = detailDownload;
    this.detailLike = detailLike;
    this.detailLikeCount = detailLikeCount;
    this.detailSettings = detailSettings;
    this.detailShare = detailShare;
    this.detailTextToSpeech = detailTextToSpeech;
    this.errorScreenContainer = errorScreenContainer;
    this.fullscreenView = fullscreenView;
    this.miniPlayerContainer = miniPlayerContainer;
    this.navContainer = navContainer;
    this.videoMini = videoMini;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so that the inflater only uses parent to build layout params; attaching
    // is done by the addView below, and the same root then goes to bind.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control reaches the
    // throw below only when a view is missing. No lookups are made after the first failure.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.container_shimmer_holder;
      FrameLayout containerShimmerHolder = ViewBindings.findChildViewById(rootView, id);
      if (containerShimmerHolder == null) {
        break missingId;
      }

      id = R.id.detail_act_shimmer;
      ShimmerFrameLayout detailActShimmer = ViewBindings.findChildViewById(rootView, id);
      if (detailActShimmer == null) {
        break missingId;
      }

      id = R.id.detail_download;
      ImageButton detailDownload = ViewBindings.findChildViewById(rootView, id);
      if (detailDownload == null) {
        break missingId;
      }

      id = R.id.detail_like;
      ImageButton detailLike = ViewBindings.findChildViewById(rootView, id);
      if (detailLike == null) {
        break missingId;
      }

      id = R.id.detail_like_count;
      TextView detailLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (detailLikeCount == null) {
        break missingId;
      }

      id = R.id.detail_settings;
      ImageButton detailSettings = ViewBindings.findChildViewById(rootView, id);
      if (detailSettings == null) {
        break missingId;
      }

      id = R.id.detail_share;
      ImageButton detailShare = ViewBindings.findChildViewById(rootView, id);
      if (detailShare == null) {
        break missingId;
      }

      id = R.id.detail_text_to_speech;
      ImageButton detailTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (detailTextToSpeech == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_view;
      VideoFullscreenView fullscreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenView == null) {
        break missingId;
      }

      id = R.id.miniPlayerContainer;
      FrameLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.navContainer;
      RelativeLayout navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.video_mini;
      TorvelorVideoMiniPlayer videoMini = ViewBindings.findChildViewById(rootView, id);
      if (videoMini == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed; a root of another type throws a
      // ClassCastException here instead of the missing-view error.
      return new ActivityDetailBinding((CoordinatorLayout) rootView, back, bottomBar,
          containerShimmerHolder, detailActShimmer, detailDownload, detailLike, detailLikeCount,
          detailSettings, detailShare, detailTextToSpeech, errorScreenContainer, fullscreenView,
          miniPlayerContainer, navContainer, videoMini, viewPager2);
    }
    // For example, if detail_like is absent, the lookups stop there with id equal to
    // R.id.detail_like, and getResourceName gives a name of the form package:id/detail_like for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
