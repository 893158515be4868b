/*
 * Wraps one inflated item_molecule_podcast layout, keeping its FrameLayout root and sixteen
 * required child views in final fields so callers read fields instead of searching the tree each
 * time. Both inflate overloads create the view tree and hand it to bind. bind looks up every id in
 * a fixed order and builds the instance through the constructor. bind stops at the first id it
 * cannot find and throws a NullPointerException carrying that id's resource name, so a binding
 * only exists when all sixteen views were found. Because the fields are set once, a binding stays
 * tied to the tree it was built from.
 */
package cz.obrirel.torvelor.databinding;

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

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.cns.widget.ProgressImageView;
import cz.obrirel.common.media.widget.MediaDownloadStateButton;
import cz.obrirel.torvelor.R;

public final class ItemMoleculePodcastBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up among rootView's descendants, so it is a separate view from rootView itself even
   * though both are FrameLayouts.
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
   * The lookup in bind infers this widget type from the declaration, so a view of another class
   * under R.id.episode_state fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MediaDownloadStateButton episodeState;

  @NonNull
  public final ImageView episodeTime;

  @NonNull
  public final TextView episodeTitle;

  @NonNull
  public final RelativeLayout episodeTop;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView seriesTitle;

  public ItemMoleculePodcastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout episodeBottom, @NonNull TextView episodeDuration,
      @NonNull TextView episodeDurationDivider, @NonNull ShapeableImageView episodeImage,
      @NonNull ImageView episodePlay, @NonNull FrameLayout episodePlayLayout,
      @NonNull ProgressImageView episodePlayProgress, @NonNull ImageButton episodePlaylistAdd,
      @NonNull TextView episodePublished, @NonNull MediaDownloadStateButton episodeState,
      @NonNull ImageView episodeTime, @NonNull TextView episodeTitle,
      @NonNull RelativeLayout episodeTop, @NonNull ProgressBar loadingProgressBar,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.container = container;
    this.episodeBottom = episodeBottom;
    this.episodeDuration = episodeDuration;
    this.episodeDurationDivider = episodeDurationDivider;
    this.episodeImage = episodeImage;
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
    this.seriesTitle = seriesTitle;
  }

  /**
   * Narrows ViewBinding.getRoot to FrameLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's own layout attributes are not turned into
   * LayoutParams until the view is added to a container.
   */
  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false but still passes parent, so LayoutInflater builds
   * LayoutParams that match the parent's type. Attaching is then done by hand with addView.
   * attachToParent true with a null parent makes that addView call throw NullPointerException.
   */
  @NonNull
  public static ItemMoleculePodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a root that lacks a required id is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Returns a binding only when every lookup finds a view; otherwise control leaves the labeled
   * block and reaches the throw below with id still set to the lookup that failed.
   */
  @NonNull
  public static ItemMoleculePodcastBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break from anywhere in this block skips the constructor call, which is why the only way
    // past the block is the error path.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode_bottom;
      RelativeLayout episodeBottom = ViewBindings.findChildViewById(rootView, id);
      if (episodeBottom == null) {
        break missingId;
      }

      // Example: if R.id.episode_duration is absent, the block exits here after two successful
      // lookups. The remaining thirteen ids are never checked, and the message carries the
      // resource name of episode_duration.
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
      // A view of the wrong class here throws ClassCastException at this assignment, before the
      // null check runs.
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

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FrameLayout; any other root fails with
      // ClassCastException, even after all lookups succeed.
      return new ItemMoleculePodcastBinding((FrameLayout) rootView, container, episodeBottom,
          episodeDuration, episodeDurationDivider, episodeImage, episodePlay, episodePlayLayout,
          episodePlayProgress, episodePlaylistAdd, episodePublished, episodeState, episodeTime,
          episodeTitle, episodeTop, loadingProgressBar, seriesTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported, the first one missing in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
