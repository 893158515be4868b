/*
 * Binds the initial player layout, a relative layout that serves as the player container and holds
 * a media duration text view and an Exo2PlayerView. inflate inflates the layout and calls bind.
 * bind finds both children by ID and throws a NullPointerException naming the first missing one.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.exo2.widget.Exo2PlayerView;

public final class ViewVideoInitPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView mediaDuration;

  /**
   * Same object as rootView; bind takes it from the root rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final Exo2PlayerView playerView;

  public ViewVideoInitPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView mediaDuration, @NonNull RelativeLayout playerContainer,
      @NonNull Exo2PlayerView playerView) {
    this.rootView = rootView;
    this.mediaDuration = mediaDuration;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoInitPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoInitPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching follows and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.view_video_init_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoInitPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_duration;
      TextView mediaDuration = ViewBindings.findChildViewById(rootView, id);
      if (mediaDuration == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing media_duration is reported before the
      // root type is checked, while a root that is not a RelativeLayout throws ClassCastException
      // before player_view is looked up.
      RelativeLayout playerContainer = (RelativeLayout) rootView;

      id = R.id.player_view;
      Exo2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ViewVideoInitPlayerBinding((RelativeLayout) rootView, mediaDuration,
          playerContainer, playerView);
    }
    // Resolves the ID of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
