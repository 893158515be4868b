/*
 * Binds the fullscreen player layout, whose root is the Exo2PlayerView itself. bind therefore does
 * no child lookups and can fail only on a null or wrongly typed view.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.exo2.widget.Exo2PlayerView;

public final class ViewVideoFullscreenPlayerBinding implements ViewBinding {
  @NonNull
  public final Exo2PlayerView rootView;

  /**
   * Same object as rootView; both fields are filled from the single cast in bind.
   */
  @NonNull
  public final Exo2PlayerView fullscreenPlayerView;

  public ViewVideoFullscreenPlayerBinding(@NonNull Exo2PlayerView rootView,
      @NonNull Exo2PlayerView fullscreenPlayerView) {
    this.rootView = rootView;
    this.fullscreenPlayerView = fullscreenPlayerView;
  }

  @Override
  @NonNull
  public Exo2PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.view_video_fullscreen_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoFullscreenPlayerBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in both
    // @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Exo2PlayerView fullscreenPlayerView = (Exo2PlayerView) rootView;

    return new ViewVideoFullscreenPlayerBinding((Exo2PlayerView) rootView, fullscreenPlayerView);
  }
}
