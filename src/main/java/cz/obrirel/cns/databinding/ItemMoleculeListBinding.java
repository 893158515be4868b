/*
 * Binds the list layout, an outer LinearLayout root with an inner LinearLayout listRoot found by
 * ID. inflate and bind follow one path: inflate unattached, optionally add to parent, then bind.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout listRoot;

  public ItemMoleculeListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listRoot) {
    this.rootView = rootView;
    this.listRoot = listRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while not attaching gives the root the parent's layout params and returns
    // the root for bind; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_molecule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeListBinding bind(@NonNull View rootView) {
    // With a single lookup, the labeled block breaks only when listRoot is absent, and the
    // exception then names that ID.
    int id;
    missingId: {
      id = R.id.listRoot;
      LinearLayout listRoot = ViewBindings.findChildViewById(rootView, id);
      if (listRoot == null) {
        break missingId;
      }

      return new ItemMoleculeListBinding((LinearLayout) rootView, listRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
