/*
 * Binds the login-restricted overlay, a relative layout holding a label, a login text view, a
 * duration text view and an Exo2TimeBarView progress bar. inflate inflates the layout and calls
 * bind. bind resolves the four children by ID in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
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
import cz.obrirel.exo2.widget.Exo2TimeBarView;

public final class ViewLoginRestrictOverlayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView fakeDuration;

  @NonNull
  public final Exo2TimeBarView fakeProgress;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView login;

  /**
   * Refers to the root itself, the same object as rootView, not to a child found by ID.
   */
  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fakeDuration, @NonNull Exo2TimeBarView fakeProgress,
      @NonNull TextView label, @NonNull TextView login,
      @NonNull RelativeLayout loginRestrictedOverlay) {
    this.rootView = rootView;
    this.fakeDuration = fakeDuration;
    this.fakeProgress = fakeProgress;
    this.label = label;
    this.login = login;
    this.loginRestrictedOverlay = loginRestrictedOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginRestrictOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; when attachToParent is true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_login_restrict_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the exception code below and skips
    // the constructor. The order fake_duration, fake_progress, label, login decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.fake_duration;
      TextView fakeDuration = ViewBindings.findChildViewById(rootView, id);
      if (fakeDuration == null) {
        break missingId;
      }

      id = R.id.fake_progress;
      Exo2TimeBarView fakeProgress = ViewBindings.findChildViewById(rootView, id);
      if (fakeProgress == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      // Runs only after all four children were found; a root that is not a RelativeLayout then
      // fails with ClassCastException instead of the missing-view exception.
      RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

      return new ViewLoginRestrictOverlayBinding((RelativeLayout) rootView, fakeDuration,
          fakeProgress, label, login, loginRestrictedOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
