/*
 * Binds the advert_overlay_full_view layout: a FrameLayout root holding a back image and a front
 * image. The inflate overloads inflate the layout and pass the root to bind, which looks up
 * backImage and then frontImage by ID and builds the binding only if both exist. A missing view
 * raises a NullPointerException naming the first ID in that order that was not found.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertOverlayFullViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView frontImage;

  public AdvertOverlayFullViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backImage, @NonNull ImageView frontImage) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.frontImage = frontImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertOverlayFullViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertOverlayFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; with attachToParent true
    // it must not be null.
    View root = inflater.inflate(R.layout.advert_overlay_full_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertOverlayFullViewBinding bind(@NonNull View rootView) {
    int id;
    // With backImage present and frontImage absent, the block breaks at the second check and id
    // names frontImage in the exception.
    missingId: {
      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.frontImage;
      ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new AdvertOverlayFullViewBinding((FrameLayout) rootView, backImage, frontImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
