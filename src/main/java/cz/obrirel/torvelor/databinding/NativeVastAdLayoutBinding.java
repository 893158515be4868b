/*
 * Holds the views of native_vast_ad_layout: a LinearLayout root, an ad tag text, an
 * AdvertMarkImageView, a FrameLayout container and an Exo2PlayerView. inflate creates the tree,
 * attaches it to parent only on request, and passes it to bind. bind finds the four children by id
 * in a fixed order and throws on the first missing one. The fields are final references set once.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.widget.AdvertMarkImageView;
import cz.obrirel.exo2.widget.Exo2PlayerView;
import cz.obrirel.torvelor.R;

public final class NativeVastAdLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final AdvertMarkImageView advertMark;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final Exo2PlayerView playerView;

  public NativeVastAdLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adTag,
      @NonNull AdvertMarkImageView advertMark, @NonNull FrameLayout playerContainer,
      @NonNull Exo2PlayerView playerView) {
    this.rootView = rootView;
    this.adTag = adTag;
    this.advertMark = advertMark;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeVastAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeVastAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only sets layout params; the add below is the only attaching
    // step.
    View root = inflater.inflate(R.layout.native_vast_ad_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeVastAdLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adTag;
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      id = R.id.advertMark;
      // The generic lookup casts on assignment, so a view with id advertMark of another type
      // throws ClassCastException instead of breaking out.
      AdvertMarkImageView advertMark = ViewBindings.findChildViewById(rootView, id);
      if (advertMark == null) {
        break missingId;
      }

      // playerContainer and playerView are both searched from the root, so this code does not
      // check whether the player view sits inside the container.
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      // Example: if the first three views exist but playerView does not, id is R.id.playerView at
      // the break, and the exception names playerView.
      id = R.id.playerView;
      Exo2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though all children
      // were found.
      return new NativeVastAdLayoutBinding((LinearLayout) rootView, adTag, advertMark,
          playerContainer, playerView);
    }
    // The missing view is reported by its resource name, not its int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
