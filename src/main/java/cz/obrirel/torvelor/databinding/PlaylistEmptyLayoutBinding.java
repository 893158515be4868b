/*
 * Wraps playlist_empty_layout, a FrameLayout root holding a TextView with id empty_playlist.
 * inflate creates the tree, and bind looks up that one TextView; it returns a binding only when
 * the view exists and otherwise throws with the id's resource name.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class PlaylistEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyPlaylist;

  public PlaylistEmptyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyPlaylist) {
    this.rootView = rootView;
    this.emptyPlaylist = emptyPlaylist;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playlist_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id that can reach the error path below is empty_playlist.
    missingId: {
      id = R.id.empty_playlist;
      TextView emptyPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaylist == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the lookup succeeds. A missing TextView is
      // therefore reported before a wrong root type could raise ClassCastException.
      return new PlaylistEmptyLayoutBinding((FrameLayout) rootView, emptyPlaylist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
