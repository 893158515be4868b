/*
 * Gives typed access to item_hp_podcasts: a LinearLayout root with a RecyclerView,
 * podcast_series_all_recycler, and a FontChangableTextView, title. bind resolves the recycler
 * before the title, and both inflate overloads route through it, so a returned binding always has
 * both children. Any absent child makes bind throw a NullPointerException with its resource name.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemHpPodcastsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView podcastSeriesAllRecycler;

  @NonNull
  public final FontChangableTextView title;

  public ItemHpPodcastsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView podcastSeriesAllRecycler, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.podcastSeriesAllRecycler = podcastSeriesAllRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHpPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and added afterwards only when attachToParent is true. A null
   * parent works only together with false.
   */
  @NonNull
  public static ItemHpPodcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hp_podcasts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHpPodcastsBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.podcast_series_all_recycler;
      RecyclerView podcastSeriesAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastSeriesAllRecycler == null) {
        break missingId;
      }

      // R.id.title is the same constant used for item_carousel_layout. The search runs only below
      // this rootView, so it finds this layout's title.
      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemHpPodcastsBinding((LinearLayout) rootView, podcastSeriesAllRecycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
