/*
 * Gives typed access to item_carousel_layout: a LinearLayout root holding a GalleryView with id
 * gallery and a FontChangableTextView with id title. Inflation always goes through bind, which
 * checks gallery first and title second. The thrown NullPointerException therefore names whichever
 * of the two is absent first.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.gallery.widget.GalleryView;
import cz.obrirel.torvelor.R;

public final class ItemCarouselLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GalleryView gallery;

  @NonNull
  public final FontChangableTextView title;

  public ItemCarouselLayoutBinding(@NonNull LinearLayout rootView, @NonNull GalleryView gallery,
      @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.gallery = gallery;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarouselLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarouselLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the add is done by hand below, so the view handed to
    // bind is always the inflated root itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_carousel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarouselLayoutBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.gallery;
      GalleryView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemCarouselLayoutBinding((LinearLayout) rootView, gallery, title);
    }
    // Reached only through a break: id still holds the last id tried, and getResourceName turns it
    // into the full resource name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
