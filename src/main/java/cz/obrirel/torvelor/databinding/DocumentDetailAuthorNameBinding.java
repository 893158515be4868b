/*
 * Binds a layout whose only view is its FontChangableTextView root, so bind does no child lookups
 * and only null-checks and casts the root.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class DocumentDetailAuthorNameBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  public DocumentDetailAuthorNameBinding(@NonNull FontChangableTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetailAuthorNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentDetailAuthorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_detail_author_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetailAuthorNameBinding bind(@NonNull View rootView) {
    // With no children to find, this check is the only validation. A null root throws
    // NullPointerException with the message rootView, and a root of another type fails the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DocumentDetailAuthorNameBinding((FontChangableTextView) rootView);
  }
}
