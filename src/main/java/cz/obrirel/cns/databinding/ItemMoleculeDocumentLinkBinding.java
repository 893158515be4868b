/*
 * Binds the item_molecule_document_link layout, a RelativeLayout root holding a date text, an
 * image and a title text. bind finds the three children by ID in the order date, image, title and
 * stops at the first one missing; linkInner is not looked up but is the root itself, so it and
 * rootView always refer to the same object.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeDocumentLinkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView linkDate;

  @NonNull
  public final ImageView linkImage;

  @NonNull
  public final RelativeLayout linkInner;

  @NonNull
  public final TextView linkTitle;

  public ItemMoleculeDocumentLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView linkDate, @NonNull ImageView linkImage,
      @NonNull RelativeLayout linkInner, @NonNull TextView linkTitle) {
    this.rootView = rootView;
    this.linkDate = linkDate;
    this.linkImage = linkImage;
    this.linkInner = linkInner;
    this.linkTitle = linkTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_document_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.link_date;
      TextView linkDate = ViewBindings.findChildViewById(rootView, id);
      if (linkDate == null) {
        break missingId;
      }

      id = R.id.link_image;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      // No lookup here: the root is reused as linkInner, so this step can never break out, but a
      // root that is not a RelativeLayout throws ClassCastException before the title is even
      // checked.
      RelativeLayout linkInner = (RelativeLayout) rootView;

      id = R.id.link_title;
      TextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      return new ItemMoleculeDocumentLinkBinding((RelativeLayout) rootView, linkDate, linkImage,
          linkInner, linkTitle);
    }
    // id holds the ID of the first failed lookup; for a layout lacking both image and title, only
    // link_image is reported because the block is left at that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
