/*
 * Exposes item_molecule_document_links, whose RelativeLayout root holds a LinearLayout links_group
 * and a TextView links_group_title. Both inflate paths end in bind, which looks up links_group
 * first and links_group_title second. bind throws a NullPointerException naming the first one
 * absent; otherwise it returns a binding whose three fields are all non-null.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemMoleculeDocumentLinksBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * findChildViewById is generic and typed by the variable it is assigned to. A view with this id
   * of another type therefore fails with ClassCastException at the assignment in bind, not with
   * the missing-view error.
   */
  @NonNull
  public final LinearLayout linksGroup;

  @NonNull
  public final TextView linksGroupTitle;

  public ItemMoleculeDocumentLinksBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linksGroup, @NonNull TextView linksGroupTitle) {
    this.rootView = rootView;
    this.linksGroup = linksGroup;
    this.linksGroupTitle = linksGroupTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent works only when attachToParent is false.
   */
  @NonNull
  public static ItemMoleculeDocumentLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_document_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinksBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.links_group;
      LinearLayout linksGroup = ViewBindings.findChildViewById(rootView, id);
      if (linksGroup == null) {
        break missingId;
      }

      id = R.id.links_group_title;
      TextView linksGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (linksGroupTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is the only check on the root's type. Any other root type throws
      // ClassCastException here.
      return new ItemMoleculeDocumentLinksBinding((RelativeLayout) rootView, linksGroup,
          linksGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
