/*
 * Wraps the inflated item_podcast_serie layout so callers reach its title, description, duration,
 * episode count, image and menu views through final fields instead of repeated lookups. Callers
 * get an instance in one of two ways: through either inflate overload, both of which end in bind,
 * or by passing an already inflated view straight to bind. bind looks up each required child in a
 * fixed order and stops at the first one it cannot find, throwing with that view's resource name,
 * so a returned binding never holds a null view. The root view also fills seriesTopPart, so both
 * fields point to the same LinearLayout.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import cz.obrirel.torvelor.R;

public final class ItemPodcastSerieBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; getRoot returns it, and it is the same object as
   * seriesTopPart.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView seriesDescription;

  @NonNull
  public final TextView seriesDuration;

  @NonNull
  public final TextView seriesDurationDivider;

  @NonNull
  public final TextView seriesEpisodeCount;

  @NonNull
  public final ShapeableImageView seriesImage;

  @NonNull
  public final FrameLayout seriesImageWrap;

  @NonNull
  public final ImageView seriesMore;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Not looked up by id: bind fills it with the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout seriesTopPart;

  @NonNull
  public final LinearLayout titleGroup;

  /**
   * Stores the views as given without checking them; only bind guarantees that every argument is
   * non-null.
   */
  public ItemPodcastSerieBinding(@NonNull LinearLayout root, @NonNull TextView seriesDescription,
      @NonNull TextView seriesDuration, @NonNull TextView seriesDurationDivider,
      @NonNull TextView seriesEpisodeCount, @NonNull ShapeableImageView seriesImage,
      @NonNull FrameLayout seriesImageWrap, @NonNull ImageView seriesMore,
      @NonNull TextView seriesTitle, @NonNull LinearLayout seriesTopPart,
      @NonNull LinearLayout titleGroup) {
    this.root = root;
    this.seriesDescription = seriesDescription;
    this.seriesDuration = seriesDuration;
    this.seriesDurationDivider = seriesDurationDivider;
    this.seriesEpisodeCount = seriesEpisodeCount;
    this.seriesImage = seriesImage;
    this.seriesImageWrap = seriesImageWrap;
    this.seriesMore = seriesMore;
    this.seriesTitle = seriesTitle;
    this.seriesTopPart = seriesTopPart;
    this.titleGroup = titleGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSerieBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the new root is neither attached nor given layout params by a parent, so
    // its XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent,
    // which bind needs for its cast. Attaching is done afterwards by addView, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_podcast_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSerieBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw below; reaching the
    // return means all nine lookups succeeded.
    missingId: {
      id = R.id.series_description;
      TextView seriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (seriesDescription == null) {
        break missingId;
      }

      id = R.id.series_duration;
      TextView seriesDuration = ViewBindings.findChildViewById(rootView, id);
      if (seriesDuration == null) {
        break missingId;
      }

      id = R.id.series_duration_divider;
      TextView seriesDurationDivider = ViewBindings.findChildViewById(rootView, id);
      if (seriesDurationDivider == null) {
        break missingId;
      }

      id = R.id.series_episode_count;
      TextView seriesEpisodeCount = ViewBindings.findChildViewById(rootView, id);
      if (seriesEpisodeCount == null) {
        break missingId;
      }

      id = R.id.series_image;
      ShapeableImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.series_image_wrap;
      FrameLayout seriesImageWrap = ViewBindings.findChildViewById(rootView, id);
      if (seriesImageWrap == null) {
        break missingId;
      }

      id = R.id.series_more;
      ImageView seriesMore = ViewBindings.findChildViewById(rootView, id);
      if (seriesMore == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no id is set at this step; a root that is
      // not a LinearLayout throws ClassCastException here.
      LinearLayout seriesTopPart = (LinearLayout) rootView;

      id = R.id.title_group;
      LinearLayout titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      return new ItemPodcastSerieBinding((LinearLayout) rootView, seriesDescription, seriesDuration,
          seriesDurationDivider, seriesEpisodeCount, seriesImage, seriesImageWrap, seriesMore,
          seriesTitle, seriesTopPart, titleGroup);
    }
    // Example: if series_duration is absent, the first lookup succeeds and the second breaks out.
    // id then equals R.id.series_duration, and the message ends with that id's full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
