/*
 * Binds the podcast series detail layout to typed view references. inflate builds the view tree
 * from the layout resource and hands it to bind, or a caller passes an already inflated tree to
 * bind directly. bind resolves fifteen required child views one by one and only then builds the
 * immutable holder, whose root is a CoordinatorLayout. A missing view stops the process at the
 * first failed lookup and raises an exception naming that view's resource.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

/**
 * Every field is final and set only by the constructor. The field set and types must match those
 * that bind looks up, because bind passes its results in that exact parameter order.
 */
public final class ActivityPodcastSeriesDetailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonPlaylist;

  @NonNull
  public final RelativeLayout detailLayout;

  /**
   * Several text fields use FontChangableTextView. bind assigns the lookup result to that type, so
   * the layout must declare these IDs with a compatible view class.
   */
  @NonNull
  public final FontChangableTextView episodePublished;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout playlistBtn;

  /**
   * Here playlistClose is an ImageView. This reflects the type that bind assigns for this layout.
   */
  @NonNull
  public final ImageView playlistClose;

  @NonNull
  public final TextView seriesTitleBar;

  @NonNull
  public final FontChangableTextView showEpisodeCount;

  @NonNull
  public final FontChangableTextView showEpisodeCountDivider;

  @NonNull
  public final ShapeableImageView showImage;

  @NonNull
  public final FontChangableTextView showPerex;

  @NonNull
  public final FontChangableTextView showTitle;

  /**
   * This is the appcompat Toolbar rather than MaterialToolbar. Code using this binding gets the
   * appcompat type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Takes sixteen references in bind's order. No null or type checks are done here, so direct
   * callers must supply complete views themselves.
   */
  public ActivityPodcastSeriesDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout buttonPlaylist,
      @NonNull RelativeLayout detailLayout, @NonNull FontChangableTextView episodePublished,
      @NonNull FrameLayout errorDialogContainer, @NonNull FrameLayout playlistBtn,
      @NonNull ImageView playlistClose, @NonNull TextView seriesTitleBar,
      @NonNull FontChangableTextView showEpisodeCount,
      @NonNull FontChangableTextView showEpisodeCountDivider,
      @NonNull ShapeableImageView showImage, @NonNull FontChangableTextView showPerex,
      @NonNull FontChangableTextView showTitle, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonPlaylist = buttonPlaylist;
    this.detailLayout = detailLayout;
    this.episodePublished = episodePublished;
    this.errorDialogContainer = errorDialogContainer;
    this.playlistBtn = playlistBtn;
    this.playlistClose = playlistClose;
    this.seriesTitleBar = seriesTitleBar;
    this.showEpisodeCount = showEpisodeCount;
    this.showEpisodeCountDivider = showEpisodeCountDivider;
    this.showImage = showImage;
    this.showPerex = showPerex;
    this.showTitle = showTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root stands alone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from the parent
    // without adding it yet. This keeps the root as the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_podcast_series_detail, parent, false);
    // addView is called on parent without a null check, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPodcastSeriesDetailBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves it with id still holding the last ID tried, which the
    // code after the block reports.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if only show_perex
      // were absent, the first eleven lookups succeed, id becomes R.id.show_perex, and the message
      // names that ID.
      id = R.id.appbar;
      // findChildViewById searches below rootView and skips rootView itself, so none of these IDs
      // can match the root.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_playlist;
      LinearLayout buttonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylist == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.episode_published;
      FontChangableTextView episodePublished = ViewBindings.findChildViewById(rootView, id);
      if (episodePublished == null) {
        break missingId;
      }

      id = R.id.errorDialogContainer;
      FrameLayout errorDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainer == null) {
        break missingId;
      }

      id = R.id.playlist_btn;
      FrameLayout playlistBtn = ViewBindings.findChildViewById(rootView, id);
      if (playlistBtn == null) {
        break missingId;
      }

      id = R.id.playlist_close;
      ImageView playlistClose = ViewBindings.findChildViewById(rootView, id);
      if (playlistClose == null) {
        break missingId;
      }

      id = R.id.series_title_bar;
      TextView seriesTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleBar == null) {
        break missingId;
      }

      id = R.id.show_episode_count;
      FontChangableTextView showEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCount == null) {
        break missingId;
      }

      id = R.id.show_episode_count_divider;
      FontChangableTextView showEpisodeCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (showEpisodeCountDivider == null) {
        break missingId;
      }

      id = R.id.show_image;
      ShapeableImageView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.show_perex;
      FontChangableTextView showPerex = ViewBindings.findChildViewById(rootView, id);
      if (showPerex == null) {
        break missingId;
      }

      id = R.id.show_title;
      FontChangableTextView showTitle = ViewBindings.findChildViewById(rootView, id);
      if (showTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here. A tree with another root type fails with
      // ClassCastException even after every child lookup succeeds.
      return new ActivityPodcastSeriesDetailBinding((CoordinatorLayout) rootView, appbar,
          buttonPlaylist, detailLayout, episodePublished, errorDialogContainer, playlistBtn,
          playlistClose, seriesTitleBar, showEpisodeCount, showEpisodeCountDivider, showImage,
          showPerex, showTitle, toolbar, toolbarLayout);
    }
    // The numeric ID is converted to its full resource name, for example
    // "cz.obrirel.torvelor:id/show_perex", so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
