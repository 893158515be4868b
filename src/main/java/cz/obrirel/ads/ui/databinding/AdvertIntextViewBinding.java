/*
 * Binds the advert_intext_view layout: an image and an info text inside a RelativeLayout root. The
 * inflate overloads inflate the layout and pass its root to bind. bind finds advert_image and then
 * advert_info by ID, building the binding only when both exist and otherwise throwing a
 * NullPointerException that names the missing one.
 */
package cz.obrirel.ads.ui.databinding;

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

import cz.obrirel.ads.ui.R;

public final class AdvertIntextViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView advertImage;

  @NonNull
  public final TextView advertInfo;

  public AdvertIntextViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView advertImage,
      @NonNull TextView advertInfo) {
    this.rootView = rootView;
    this.advertImage = advertImage;
    this.advertInfo = advertInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertIntextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertIntextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent's layout params; attaching
    // depends on the flag, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.advert_intext_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertIntextViewBinding bind(@NonNull View rootView) {
    int id;
    // If advert_image is missing the block exits at once and advert_info is never checked, so only
    // the first gap in this order is reported.
    missingId: {
      id = R.id.advert_image;
      ImageView advertImage = ViewBindings.findChildViewById(rootView, id);
      if (advertImage == null) {
        break missingId;
      }

      id = R.id.advert_info;
      TextView advertInfo = ViewBindings.findChildViewById(rootView, id);
      if (advertInfo == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // succeed.
      return new AdvertIntextViewBinding((RelativeLayout) rootView, advertImage, advertInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
