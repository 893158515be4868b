/*
 * Holds typed references to the description, manage, password and title texts of the
 * dialog_relogin layout, with the root LinearLayout also exposed as dialogReloginLayout. inflate
 * loads the layout, optionally attaches it to a parent, and passes the root to bind. bind looks up
 * the children by id and throws NullPointerException naming the first one missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the layout {@code res/layout/dialog_relogin.xml}.
 * It provides direct access to all the views that have an ID in the layout.
 */
public final class DialogReloginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogReloginDescription;

  @NonNull
  public final LinearLayout dialogReloginLayout;

  @NonNull
  public final TextView dialogReloginManage;

  @NonNull
  public final TextView dialogReloginPassword;

  @NonNull
  public final TextView dialogReloginTitle;

  public DialogReloginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogReloginDescription, @NonNull LinearLayout dialogReloginLayout,
      @NonNull TextView dialogReloginManage, @NonNull TextView dialogReloginPassword,
      @NonNull TextView dialogReloginTitle) {
    this.rootView = rootView;
    this.dialogReloginDescription = dialogReloginDescription;
    this.dialogReloginLayout = dialogReloginLayout;
    this.dialogReloginManage = dialogReloginManage;
    this.dialogReloginPassword = dialogReloginPassword;
    this.dialogReloginTitle = dialogReloginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching and added by hand only when
    // requested, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_relogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReloginBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The description is checked before the root is cast, so a missing description is reported
      // even when the root is not a LinearLayout.
      id = R.id.dialog_relogin_description;
      TextView dialogReloginDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginDescription == null) {
        break missingId;
      }

      // The root also serves as dialogReloginLayout, and a root that is not a LinearLayout but has
      // the description child throws ClassCastException here.
      LinearLayout dialogReloginLayout = (LinearLayout) rootView;

      // The remaining lookups run in the order manage, password, title, and the first absent one
      // ends the block.
      id = R.id.dialog_relogin_manage;
      TextView dialogReloginManage = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginManage == null) {
        break missingId;
      }

      id = R.id.dialog_relogin_password;
      TextView dialogReloginPassword = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginPassword == null) {
        break missingId;
      }

      id = R.id.dialog_relogin_title;
      TextView dialogReloginTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogReloginTitle == null) {
        break missingId;
      }

      return new DialogReloginBinding((LinearLayout) rootView, dialogReloginDescription,
          dialogReloginLayout, dialogReloginManage, dialogReloginPassword, dialogReloginTitle);
    }
    // For example, a missing dialog_relogin_password produces the message prefix followed by that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
