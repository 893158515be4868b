/*
 * Exposes the podcast_all layout: a FrameLayout root containing the errorScreenContainer
 * FrameLayout, the podcastAllRecycler RecyclerView and the podcastPtr SwipeRefreshLayout. bind
 * resolves the three children in a fixed sequence and builds the binding only once all are found,
 * so callers can use every field without null checks. inflate shares this path after creating the
 * view tree.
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

public final class PodcastAllBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final RecyclerView podcastAllRecycler;

  @NonNull
  public final SwipeRefreshLayout podcastPtr;

  public PodcastAllBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout errorScreenContainer, @NonNull RecyclerView podcastAllRecycler,
      @NonNull SwipeRefreshLayout podcastPtr) {
    this.rootView = rootView;
    this.errorScreenContainer = errorScreenContainer;
    this.podcastAllRecycler = podcastAllRecycler;
    this.podcastPtr = podcastPtr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PodcastAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.podcast_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastAllBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order errorScreenContainer, podcastAllRecycler, podcastPtr and stop
    // at the first miss. For example, if both the recycler and podcastPtr were absent, id would
    // still be podcastAllRecycler, and only that view would be named.
    missingId: {
      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.podcastAllRecycler;
      RecyclerView podcastAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastAllRecycler == null) {
        break missingId;
      }

      id = R.id.podcastPtr;
      SwipeRefreshLayout podcastPtr = ViewBindings.findChildViewById(rootView, id);
      if (podcastPtr == null) {
        break missingId;
      }

      return new PodcastAllBinding((FrameLayout) rootView, errorScreenContainer,
          podcastAllRecycler, podcastPtr);
    }
    // The name is resolved through the root's Resources, so the message shows the id's textual
    // name instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
