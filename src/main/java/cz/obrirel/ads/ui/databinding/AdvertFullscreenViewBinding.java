/*
 * Binds the advert_fullscreen_view layout, whose only element is a FrameLayout root. There are no
 * child lookups: bind checks the root for null and exposes it both as rootView and as
 * fullscreenHolder.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.ads.ui.R;

public final class AdvertFullscreenViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout fullscreenHolder;

  public AdvertFullscreenViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fullscreenHolder) {
    this.rootView = rootView;
    this.fullscreenHolder = fullscreenHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertFullscreenViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertFullscreenViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; the parent is otherwise used only for layout
    // params.
    View root = inflater.inflate(R.layout.advert_fullscreen_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertFullscreenViewBinding bind(@NonNull View rootView) {
    // This check replaces the per-ID lookups of the other bindings; a null root throws at once
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fullscreenHolder is the root itself, so views added to it are added straight to the root.
    FrameLayout fullscreenHolder = (FrameLayout) rootView;

    return new AdvertFullscreenViewBinding((FrameLayout) rootView, fullscreenHolder);
  }
}
