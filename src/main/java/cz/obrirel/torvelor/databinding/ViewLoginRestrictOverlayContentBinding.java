/*
 * Binds the view_login_restrict_overlay_content layout: a RelativeLayout root with a duration text
 * inside a LinearLayout, a progress view, a label and a login text. The inflate overloads pass the
 * inflated root to bind, which looks up five children by id and throws a NullPointerException
 * naming the first one missing. The overlay field is the root itself, not a child, so rootView and
 * loginRestrictedOverlay hold the same object.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ViewLoginRestrictOverlayContentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView fakeDuration;

  @NonNull
  public final LinearLayout fakeDurationLayout;

  /**
   * Typed as a plain View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View fakeProgress;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView login;

  @NonNull
  public final RelativeLayout loginRestrictedOverlay;

  public ViewLoginRestrictOverlayContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fakeDuration, @NonNull LinearLayout fakeDurationLayout,
      @NonNull View fakeProgress, @NonNull TextView label, @NonNull TextView login,
      @NonNull RelativeLayout loginRestrictedOverlay) {
    this.rootView = rootView;
    this.fakeDuration = fakeDuration;
    this.fakeDurationLayout = fakeDurationLayout;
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
  public static ViewLoginRestrictOverlayContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginRestrictOverlayContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root instead of parent; attachToParent true then
    // calls addView on parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.view_login_restrict_overlay_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginRestrictOverlayContentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookups share this id variable: a null result breaks out with id naming that view, so a
    // missing login leaves R.id.login for the message, and views after it are not searched.
    missingId: {
      id = R.id.fake_duration;
      TextView fakeDuration = ViewBindings.findChildViewById(rootView, id);
      if (fakeDuration == null) {
        break missingId;
      }

      id = R.id.fake_duration_layout;
      LinearLayout fakeDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (fakeDurationLayout == null) {
        break missingId;
      }

      id = R.id.fake_progress;
      View fakeProgress = ViewBindings.findChildViewById(rootView, id);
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

      // No search here: the root is cast to RelativeLayout, so this and rootView are one object.
      RelativeLayout loginRestrictedOverlay = (RelativeLayout) rootView;

      return new ViewLoginRestrictOverlayContentBinding((RelativeLayout) rootView, fakeDuration,
          fakeDurationLayout, fakeProgress, label, login, loginRestrictedOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
