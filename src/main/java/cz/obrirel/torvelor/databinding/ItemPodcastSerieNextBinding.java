/*
 * Wraps the item_podcast_serie_next layout, whose FrameLayout root holds one required text view
 * for seriesNextEpisodes. Both inflate overloads end in bind, which looks that view up below the
 * root and throws with its resource name if it is absent.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemPodcastSerieNextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FontChangableTextView seriesNextEpisodes;

  public ItemPodcastSerieNextBinding(@NonNull FrameLayout root,
      @NonNull FontChangableTextView seriesNextEpisodes) {
    this.root = root;
    this.seriesNextEpisodes = seriesNextEpisodes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPodcastSerieNextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPodcastSerieNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_podcast_serie_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastSerieNextBinding bind(@NonNull View rootView) {
    int id;
    // A missing seriesNextEpisodes breaks out to the throw below, with id still set to its
    // resource id.
    missingId: {
      id = R.id.series_next_episodes;
      FontChangableTextView seriesNextEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (seriesNextEpisodes == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a FrameLayout; any other type throws
      // ClassCastException.
      return new ItemPodcastSerieNextBinding((FrameLayout) rootView, seriesNextEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
