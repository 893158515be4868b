/*
 * Binds the view_login_restrict_overlay_molecule_figure_video layout, whose RelativeLayout root is
 * the only view kept, stored as both rootView and loginRestrictedOverlay. Both inflate overloads
 * finish in bind, which checks the root for null and casts it without looking up any children.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.torvelor.R;

public final class ViewLoginRestrictOverlayMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayMoleculeFigureVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loginRestrictedOverlay) {
    this.rootView = rootView;
    this.loginRestrictedOverlay = loginRestrictedOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching with
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_molecule_figure_video,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayMoleculeFigureVideoBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below, since casting null succeeds in
    // Java, and a binding with null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

    return new ViewLoginRestrictOverlayMoleculeFigureVideoBinding((RelativeLayout) rootView,
        loginRestrictedOverlay);
  }
}
