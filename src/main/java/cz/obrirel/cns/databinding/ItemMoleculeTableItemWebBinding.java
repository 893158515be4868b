/*
 * Binds the item_molecule_table_item_web layout, whose root view is a FontChangableWebView; that
 * single view is exposed both as the root and as tableWeb. Creation goes through inflate or bind,
 * and bind performs no id lookups.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableWebView;

public final class ItemMoleculeTableItemWebBinding implements ViewBinding {
  @NonNull
  public final FontChangableWebView rootView;

  @NonNull
  public final FontChangableWebView tableWeb;

  public ItemMoleculeTableItemWebBinding(@NonNull FontChangableWebView rootView,
      @NonNull FontChangableWebView tableWeb) {
    this.rootView = rootView;
    this.tableWeb = tableWeb;
  }

  @Override
  @NonNull
  public FontChangableWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_table_item_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableItemWebBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is what stops a binding from
    // holding null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FontChangableWebView fails here with ClassCastException before anything
    // is built.
    FontChangableWebView tableWeb = (FontChangableWebView) rootView;

    return new ItemMoleculeTableItemWebBinding((FontChangableWebView) rootView, tableWeb);
  }
}
