/*
 * Holds the views of layout_media_miniplayer, whose root is itself a TorvelorMediaMiniPlayer.
 * Because of that, bind does no child lookup, and both fields refer to the same object. inflate
 * builds the view and passes it to bind, which checks for null and casts.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.torvelor.R;
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer;

public final class LayoutMediaMiniplayerBinding implements ViewBinding {
  @NonNull
  public final TorvelorMediaMiniPlayer rootView;

  @NonNull
  public final TorvelorMediaMiniPlayer mediaMiniplayer;

  public LayoutMediaMiniplayerBinding(@NonNull TorvelorMediaMiniPlayer rootView,
      @NonNull TorvelorMediaMiniPlayer mediaMiniplayer) {
    this.rootView = rootView;
    this.mediaMiniplayer = mediaMiniplayer;
  }

  @Override
  @NonNull
  public TorvelorMediaMiniPlayer getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_media_miniplayer, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaMiniplayerBinding bind(@NonNull View rootView) {
    // This explicit check fails with the message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TorvelorMediaMiniPlayer.
    TorvelorMediaMiniPlayer mediaMiniplayer = (TorvelorMediaMiniPlayer) rootView;

    // rootView and mediaMiniplayer are one instance here, so getRoot() and the mediaMiniplayer
    // field can be used interchangeably.
    return new LayoutMediaMiniplayerBinding((TorvelorMediaMiniPlayer) rootView, mediaMiniplayer);
  }
}
