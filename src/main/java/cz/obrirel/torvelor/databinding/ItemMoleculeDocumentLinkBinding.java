/*
 * Holds the views of item_molecule_document_link: a LinearLayout root that also serves as
 * linkLayout, an ImageView link_image, and two FontChangableTextViews, link_title and
 * trailer_section. bind resolves link_image, then takes the root as linkLayout, then link_title
 * and trailer_section. It throws a NullPointerException naming the first absent id. Every path to
 * a binding goes through bind, so callers never see null fields.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeDocumentLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView linkImage;

  /**
   * Same object as rootView. bind assigns it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final FontChangableTextView linkTitle;

  @NonNull
  public final FontChangableTextView trailerSection;

  public ItemMoleculeDocumentLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView linkImage, @NonNull LinearLayout linkLayout,
      @NonNull FontChangableTextView linkTitle, @NonNull FontChangableTextView trailerSection) {
    this.rootView = rootView;
    this.linkImage = linkImage;
    this.linkLayout = linkLayout;
    this.linkTitle = linkTitle;
    this.trailerSection = trailerSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeDocumentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at parent.addView.
   */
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
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.link_image;
      ImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      // The root is reused without a search, so nothing here can break to the error. id stays at
      // link_image until the next lookup overwrites it.
      LinearLayout linkLayout = (LinearLayout) rootView;

      id = R.id.link_title;
      FontChangableTextView linkTitle = ViewBindings.findChildViewById(rootView, id);
      if (linkTitle == null) {
        break missingId;
      }

      // Checked last: with link_title and trailer_section both absent, only link_title is
      // reported.
      id = R.id.trailer_section;
      FontChangableTextView trailerSection = ViewBindings.findChildViewById(rootView, id);
      if (trailerSection == null) {
        break missingId;
      }

      return new ItemMoleculeDocumentLinkBinding((LinearLayout) rootView, linkImage, linkLayout,
          linkTitle, trailerSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
