/*
 * Binds the item_podcast_series_all layout, a LinearLayout root holding a RecyclerView and a label
 * view, both exposed as final fields. Inflation through either overload hands the new view to
 * bind. bind looks up the recycler first and the label second, and reports the first one it cannot
 * find by its resource name. The RecyclerView is only located here, not configured, so the caller
 * must set its adapter and layout manager.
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

public final class ItemPodcastSeriesAllBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView podcastSeriesAllRecycler;

  @NonNull
  public final FontChangableTextView reccomendLabel;

  public ItemPodcastSeriesAllBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView podcastSeriesAllRecycler,
      @NonNull FontChangableTextView reccomendLabel) {
    this.root = root;
    this.podcastSeriesAllRecycler = podcastSeriesAllRecycler;
    this.reccomendLabel = reccomendLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, not parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_podcast_series_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSeriesAllBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported: if both views are missing, only the recycler's id
    // appears in the message.
    missingId: {
      id = R.id.podcast_series_all_recycler;
      RecyclerView podcastSeriesAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastSeriesAllRecycler == null) {
        break missingId;
      }

      id = R.id.reccomend_label;
      FontChangableTextView reccomendLabel = ViewBindings.findChildViewById(rootView, id);
      if (reccomendLabel == null) {
        break missingId;
      }

      // The root is cast, not checked, so a top view that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemPodcastSeriesAllBinding((LinearLayout) rootView, podcastSeriesAllRecycler,
          reccomendLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
