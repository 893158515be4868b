/*
 * Binds the advert_iframe_view layout, whose root is a WebView with no children to look up. bind
 * rejects a null root and wraps the root as the only field.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.ads.ui.R;

public final class AdvertIframeViewBinding implements ViewBinding {
  @NonNull
  public final WebView rootView;

  public AdvertIframeViewBinding(@NonNull WebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertIframeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertIframeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null; otherwise it only supplies layout
    // params.
    View root = inflater.inflate(R.layout.advert_iframe_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertIframeViewBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a WebView, or the cast throws ClassCastException.
    return new AdvertIframeViewBinding((WebView) rootView);
  }
}
