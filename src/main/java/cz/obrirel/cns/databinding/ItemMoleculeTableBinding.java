/*
 * Wraps the item_molecule_table layout: a FrameLayout root holding one GridLayout, reachable as
 * tableGrid. inflate builds the view tree and hands it to bind, which resolves the grid by id and
 * throws a NullPointerException naming the id when the grid is absent.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeTableBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GridLayout tableGrid;

  public ItemMoleculeTableBinding(@NonNull FrameLayout rootView, @NonNull GridLayout tableGrid) {
    this.rootView = rootView;
    this.tableGrid = tableGrid;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself rather than the
    // parent; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_molecule_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeTableBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its id for the error message below.
    int id;
    missingId: {
      id = R.id.table_grid;
      GridLayout tableGrid = ViewBindings.findChildViewById(rootView, id);
      if (tableGrid == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another view type raises ClassCastException
      // here.
      return new ItemMoleculeTableBinding((FrameLayout) rootView, tableGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
