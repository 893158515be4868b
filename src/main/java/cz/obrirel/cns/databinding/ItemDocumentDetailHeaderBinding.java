/*
 * Wraps the item_document_detail_header resource, exposing only its FrameLayout root since no
 * child views are bound. Both inflate overloads end in bind, which only null-checks and casts the
 * given view.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

public final class ItemDocumentDetailHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemDocumentDetailHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params for the root, so the caller must
    // supply them when adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_document_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentDetailHeaderBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because the annotation on the parameter is not checked at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDocumentDetailHeaderBinding((FrameLayout) rootView);
  }
}
