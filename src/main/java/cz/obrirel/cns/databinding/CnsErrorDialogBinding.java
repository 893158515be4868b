/*
 * Holds typed references to the views of the cns_error_dialog layout. inflate loads the layout,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up each required
 * child by id and throws NullPointerException naming the first one not found. The root
 * LinearLayout also serves as errorDialog.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

/**
 * A view binding class for the layout {@code res/layout/cns_error_dialog.xml}.
 * It provides direct access to all the views that have an ID in the layout.
 */
public final class CnsErrorDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorDialog;

  @NonNull
  public final ImageView errorDialogClose;

  @NonNull
  public final ImageView errorDialogInfo;

  @NonNull
  public final ImageView errorDialogRetry;

  @NonNull
  public final TextView errorDialogTitle;

  public CnsErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout errorDialog,
      @NonNull ImageView errorDialogClose, @NonNull ImageView errorDialogInfo,
      @NonNull ImageView errorDialogRetry, @NonNull TextView errorDialogTitle) {
    this.rootView = rootView;
    this.errorDialog = errorDialog;
    this.errorDialogClose = errorDialogClose;
    this.errorDialogInfo = errorDialogInfo;
    this.errorDialogRetry = errorDialogRetry;
    this.errorDialogTitle = errorDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CnsErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnsErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching, then added by hand when
    // requested, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.cns_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnsErrorDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root itself is the errorDialog view, so it is taken by cast rather than looked up, and
      // a root that is not a LinearLayout throws ClassCastException before any child is checked.
      LinearLayout errorDialog = (LinearLayout) rootView;

      // Each id is stored before its lookup so that a break carries the id that failed; lookups
      // run in the order written, and only the first missing one is reported.
      id = R.id.error_dialog_close;
      ImageView errorDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogClose == null) {
        break missingId;
      }

      id = R.id.error_dialog_info;
      ImageView errorDialogInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogInfo == null) {
        break missingId;
      }

      id = R.id.error_dialog_retry;
      ImageView errorDialogRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogRetry == null) {
        break missingId;
      }

      id = R.id.error_dialog_title;
      TextView errorDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogTitle == null) {
        break missingId;
      }

      return new CnsErrorDialogBinding((LinearLayout) rootView, errorDialog, errorDialogClose,
          errorDialogInfo, errorDialogRetry, errorDialogTitle);
    }
    // This point is reached only through a break; for example, a missing error_dialog_retry
    // produces the message prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
