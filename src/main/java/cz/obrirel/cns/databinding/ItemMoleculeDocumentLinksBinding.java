/*
 * Binds the item_molecule_document_links layout: a RelativeLayout root with a LinearLayout group
 * of links and a title text. bind resolves the group first and then its title, throwing on the
 * first missing one, so a returned binding never holds a null child.
 */
package cz.obrirel.cns.databinding;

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

import cz.obrirel.cns.R;

public final class ItemMoleculeDocumentLinksBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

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
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.links_group;
      // findChildViewById is generic, so the result is cast to LinearLayout by the assignment; a
      // view with this ID of another type would fail with ClassCastException.
      LinearLayout linksGroup = ViewBindings.findChildViewById(rootView, id);
      if (linksGroup == null) {
        break missingId;
      }

      id = R.id.links_group_title;
      TextView linksGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (linksGroupTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported even
      // if the root type is wrong.
      return new ItemMoleculeDocumentLinksBinding((RelativeLayout) rootView, linksGroup,
          linksGroupTitle);
    }
    // Reached only through a break; for a root with links_group but no links_group_title, id is
    // R.id.links_group_title and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
