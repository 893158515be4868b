/*
 * Binds the item_podcast_series_detail_header_divider layout, a LinearLayout root with an episodes
 * text view, a seriesOrderGroup RelativeLayout and a seriesOrderImage image view. Inflation and
 * binding follow a single path: inflate builds the view tree, and bind finds the three children by
 * id and wraps them. If any lookup fails, bind throws with the missing id's resource name instead
 * of returning a binding with a null field.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemPodcastSeriesDetailHeaderDividerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontChangableTextView episodes;

  @NonNull
  public final RelativeLayout seriesOrderGroup;

  @NonNull
  public final ImageView seriesOrderImage;

  public ItemPodcastSeriesDetailHeaderDividerBinding(@NonNull LinearLayout root,
      @NonNull FontChangableTextView episodes, @NonNull RelativeLayout seriesOrderGroup,
      @NonNull ImageView seriesOrderImage) {
    this.root = root;
    this.episodes = episodes;
    this.seriesOrderGroup = seriesOrderGroup;
    this.seriesOrderImage = seriesOrderImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's XML layout params are not applied
    // by any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind casts; attaching is
    // left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_podcast_series_detail_header_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesDetailHeaderDividerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw below can report it.
    int id;
    // The three lookups run in field order; the first null result stops the block, and its id
    // stays in id for the message.
    missingId: {
      id = R.id.episodes;
      FontChangableTextView episodes = ViewBindings.findChildViewById(rootView, id);
      if (episodes == null) {
        break missingId;
      }

      id = R.id.series_order_group;
      RelativeLayout seriesOrderGroup = ViewBindings.findChildViewById(rootView, id);
      if (seriesOrderGroup == null) {
        break missingId;
      }

      id = R.id.series_order_image;
      ImageView seriesOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesOrderImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a top view other than a LinearLayout throws
      // ClassCastException here.
      return new ItemPodcastSeriesDetailHeaderDividerBinding((LinearLayout) rootView, episodes,
          seriesOrderGroup, seriesOrderImage);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
