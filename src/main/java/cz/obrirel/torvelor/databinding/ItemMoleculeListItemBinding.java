/*
 * Wraps item_molecule_list_item, a layout whose root is itself a FontChangableTextView, so there
 * are no child lookups.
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

/**
 * getRoot returns this view typed as FontChangableTextView, so callers can use it as a text view
 * without a cast.
 */
public final class ItemMoleculeListItemBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  public ItemMoleculeListItemBinding(@NonNull FontChangableTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeListItemBinding bind(@NonNull View rootView) {
    // The only checks are this null test and the cast below. A root of any other type throws
    // ClassCastException rather than the null error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemMoleculeListItemBinding((FontChangableTextView) rootView);
  }
}
