/*
 * Binds the item_molecule_table_item_text layout, whose root is itself the FontChangableTextView.
 * No child lookup is done, and both fields point to one view: inflate creates the view and bind
 * wraps it.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeTableItemTextBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView tableText;

  public ItemMoleculeTableItemTextBinding(@NonNull FontChangableTextView rootView,
      @NonNull FontChangableTextView tableText) {
    this.rootView = rootView;
    this.tableText = tableText;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_table_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableItemTextBinding bind(@NonNull View rootView) {
    // Despite the annotation, a null root is rejected here. Without this check the casts below
    // would pass null through and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tableText is the root view itself, so text set through either field lands on the same
    // widget.
    FontChangableTextView tableText = (FontChangableTextView) rootView;

    return new ItemMoleculeTableItemTextBinding((FontChangableTextView) rootView, tableText);
  }
}
