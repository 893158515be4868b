/*
 * Typed holder for playlist_login_layout: a FrameLayout root and the login_button Button found
 * beneath it. Callers use inflate to build the tree or bind to wrap one that already exists, and
 * both end in bind's lookup.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class PlaylistLoginLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button loginButton;

  public PlaylistLoginLayoutBinding(@NonNull FrameLayout rootView, @NonNull Button loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that root is the layout's top view. attachToParent then
    // adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.playlist_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistLoginLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      return new PlaylistLoginLayoutBinding((FrameLayout) rootView, loginButton);
    }
    // This line is reached only through break missingId, so id here is always R.id.login_button.
    // The thrown NullPointerException names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
