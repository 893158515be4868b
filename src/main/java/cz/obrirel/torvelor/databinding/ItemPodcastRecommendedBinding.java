/*
 * Gives typed access to the item_podcast_recommended layout: a RelativeLayout root holding a
 * RecyclerView and a label. inflate builds the hierarchy and passes its root to bind. bind finds
 * both views by id, checking the recycler first, and throws a NullPointerException naming the
 * first id it cannot find. The binding only holds references; setting up the RecyclerView is left
 * to the caller.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemPodcastRecommendedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView podcastRecommendedRecycler;

  @NonNull
  public final FontChangableTextView reccomendLabel;

  public ItemPodcastRecommendedBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView podcastRecommendedRecycler,
      @NonNull FontChangableTextView reccomendLabel) {
    this.rootView = rootView;
    this.podcastRecommendedRecycler = podcastRecommendedRecycler;
    this.reccomendLabel = reccomendLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the layout's root is returned for bind; a given parent still
    // supplies that root's layout params.
    View root = inflater.inflate(R.layout.item_podcast_recommended, parent, false);
    // Attaching happens by hand, and with attachToParent true the parent must be non-null because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastRecommendedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The recycler is checked before the label, so if both are missing the exception names
      // podcast_recommended_recycler.
      id = R.id.podcast_recommended_recycler;
      RecyclerView podcastRecommendedRecycler = ViewBindings.findChildViewById(rootView, id);
      if (podcastRecommendedRecycler == null) {
        break missingId;
      }

      id = R.id.reccomend_label;
      FontChangableTextView reccomendLabel = ViewBindings.findChildViewById(rootView, id);
      if (reccomendLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both lookups succeed, so a root of another
      // type fails here with ClassCastException.
      return new ItemPodcastRecommendedBinding((RelativeLayout) rootView, podcastRecommendedRecycler,
          reccomendLabel);
    }
    // Reached only through a break; id still holds the id whose lookup returned null, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
