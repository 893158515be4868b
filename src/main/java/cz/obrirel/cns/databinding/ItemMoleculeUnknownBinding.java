/*
 * Binds a layout made of a FrameLayout root with no required children. bind needs no lookups and
 * can only fail on a null or wrongly typed root.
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

public final class ItemMoleculeUnknownBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemMoleculeUnknownBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeUnknownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeUnknownBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so this check is what keeps a null rootView out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any View that is not a FrameLayout fails this cast with ClassCastException.
    return new ItemMoleculeUnknownBinding((FrameLayout) rootView);
  }
}
