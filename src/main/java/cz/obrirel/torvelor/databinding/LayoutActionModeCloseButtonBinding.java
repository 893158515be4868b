/*
 * Holds the views of layout_action_mode_close_button: a FrameLayout root and one required
 * ImageButton, so callers need no lookups of their own. Both inflate overloads end in bind, which
 * finds the button by id and either builds the holder or throws. bind can also be called on a view
 * that was inflated elsewhere. The fields are final and set once by the constructor.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class LayoutActionModeCloseButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton actionModeCloseButton;

  public LayoutActionModeCloseButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionModeCloseButton) {
    this.rootView = rootView;
    this.actionModeCloseButton = actionModeCloseButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // below as a separate step, and bind receives the same root either way.
    View root = inflater.inflate(R.layout.layout_action_mode_close_button, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionModeCloseButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_mode_close_button;
      // The result is cast to ImageButton on assignment, so a view of another type with this id
      // throws ClassCastException.
      ImageButton actionModeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (actionModeCloseButton == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other root type throws ClassCastException.
      return new LayoutActionModeCloseButtonBinding((FrameLayout) rootView, actionModeCloseButton);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
