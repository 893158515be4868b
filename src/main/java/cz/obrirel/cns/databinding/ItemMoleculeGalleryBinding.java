/*
 * Wraps the item_molecule_gallery layout, whose only view is a GalleryMoleculeView root, so
 * rootView and galleryMoleculeView always refer to the same object. bind performs no child
 * lookups; it rejects null and casts.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.GalleryMoleculeView;

public final class ItemMoleculeGalleryBinding implements ViewBinding {
  @NonNull
  public final GalleryMoleculeView rootView;

  @NonNull
  public final GalleryMoleculeView galleryMoleculeView;

  public ItemMoleculeGalleryBinding(@NonNull GalleryMoleculeView rootView,
      @NonNull GalleryMoleculeView galleryMoleculeView) {
    this.rootView = rootView;
    this.galleryMoleculeView = galleryMoleculeView;
  }

  @Override
  @NonNull
  public GalleryMoleculeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation so the returned view is the gallery root, not the
    // parent, which bind then casts.
    View root = inflater.inflate(R.layout.item_molecule_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeGalleryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a GalleryMoleculeView; any other view type throws
    // ClassCastException here.
    GalleryMoleculeView galleryMoleculeView = (GalleryMoleculeView) rootView;

    return new ItemMoleculeGalleryBinding((GalleryMoleculeView) rootView, galleryMoleculeView);
  }
}
