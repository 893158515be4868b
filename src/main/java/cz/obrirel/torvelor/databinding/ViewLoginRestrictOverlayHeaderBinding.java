/*
 * Binds the view_login_restrict_overlay_header layout, whose RelativeLayout root is the only view
 * kept, stored as both rootView and loginRestrictedOverlay. The inflate overloads inflate the
 * layout and pass it to bind, which makes no child lookups.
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

public final class ViewLoginRestrictOverlayHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayHeaderBinding(@NonNull RelativeLayout rootView,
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
  public static ViewLoginRestrictOverlayHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root; a true attachToParent adds it to parent
    // afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root that is not a RelativeLayout fails this cast with
    // ClassCastException.
    RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

    return new ViewLoginRestrictOverlayHeaderBinding((RelativeLayout) rootView,
        loginRestrictedOverlay);
  }
}
