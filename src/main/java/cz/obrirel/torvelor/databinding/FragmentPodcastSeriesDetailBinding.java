/*
 * Holds typed references to the views of the inflated fragment_podcast_series_detail layout: a
 * FrameLayout root, an error-screen FrameLayout, a RecyclerView and a SwipeRefreshLayout. Both
 * inflate overloads funnel into bind. bind resolves every required child by id once and stops at
 * the first missing one, throwing with its resource name, so callers never hold a binding with a
 * null field. The root must be a FrameLayout, or the cast in bind fails.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class FragmentPodcastSeriesDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorScreenDetailContainer;

  /**
   * Same object as rootView. bind takes it by casting the root itself rather than looking it up,
   * so in the layout it is the root view that carries this id.
   */
  @NonNull
  public final FrameLayout podcastFragmentRoot;

  @NonNull
  public final RecyclerView podcastSeriesDetailRecycler;

  @NonNull
  public final SwipeRefreshLayout seriesPtr;

  public FragmentPodcastSeriesDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenDetailContainer, @NonNull FrameLayout podcastFragmentRoot,
      @NonNull RecyclerView podcastSeriesDetailRecycler,
      @NonNull SwipeRefreshLayout seriesPtr) {
    this.rootView = rootView;
    this.errorScreenDetailContainer = errorScreenDetailContainer;
    this.podcastFragmentRoot = podcastFragmentRoot;
    this.podcastSeriesDetailRecycler = podcastSeriesDetailRecycler;
    this.seriesPtr = seriesPtr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false, so the inflater only borrows parent for layout
   * params. The view is then added by hand when attachToParent is true, and passing true with a
   * null parent throws at parent.addView.
   */
  @NonNull
  public static FragmentPodcastSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_podcast_series_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastSeriesDetailBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first missing view. If
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.errorScreenDetailContainer;
      FrameLayout errorScreenDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenDetailContainer == null) {
        break missingId;
      }

      FrameLayout podcastFragmentRoot = (FrameLayout) rootView;

      id = R.id.podcastSeriesDetailRecycler;
      RecyclerView podcastSeriesDetailRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastSeriesDetailRecycler == null) {
        break missingId;
      }

      id = R.id.seriesPtr;
      SwipeRefreshLayout seriesPtr = ViewBindings.findChildViewById(rootView, id);
      if (seriesPtr == null) {
        break missingId;
      }

      return new FragmentPodcastSeriesDetailBinding((FrameLayout) rootView,
          errorScreenDetailContainer, podcastFragmentRoot, podcastSeriesDetailRecycler, seriesPtr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
