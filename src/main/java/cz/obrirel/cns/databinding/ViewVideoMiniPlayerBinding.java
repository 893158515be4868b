/*
 * Binds the mini player layout, whose root view is the Exo2PlayerView itself. inflate inflates it
 * and bind wraps that one view without any child lookups.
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

public final class ViewVideoMiniPlayerBinding implements ViewBinding {
  @NonNull
  public final Exo2PlayerView rootView;

  /**
   * Same object as rootView; both fields come from the single cast in bind.
   */
  @NonNull
  public final Exo2PlayerView miniPlayerView;

  public ViewVideoMiniPlayerBinding(@NonNull Exo2PlayerView rootView,
      @NonNull Exo2PlayerView miniPlayerView) {
    this.rootView = rootView;
    this.miniPlayerView = miniPlayerView;
  }

  @Override
  @NonNull
  public Exo2PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called on the parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_video_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoMiniPlayerBinding bind(@NonNull View rootView) {
    // Needed because a cast lets null through, which would leave both @NonNull fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Exo2PlayerView miniPlayerView = (Exo2PlayerView) rootView;

    return new ViewVideoMiniPlayerBinding((Exo2PlayerView) rootView, miniPlayerView);
  }
}
