/*
 * Holds typed references to the views of the advert_app_promo_view layout: a divider, an image and
 * an info text under a RelativeLayout root. Both inflate overloads end in bind, and bind can also
 * be called on a root inflated elsewhere. bind looks up the three children by ID in a fixed order
 * and builds the binding only when all are found; otherwise it throws naming the ID that failed.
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

public final class AdvertAppPromoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View advertDivider;

  @NonNull
  public final ImageView advertImage;

  @NonNull
  public final TextView advertInfo;

  public AdvertAppPromoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View advertDivider, @NonNull ImageView advertImage, @NonNull TextView advertInfo) {
    this.rootView = rootView;
    this.advertDivider = advertDivider;
    this.advertImage = advertImage;
    this.advertInfo = advertInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertAppPromoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertAppPromoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can give the root layout params
    // that fit the parent, while the flag below decides whether to attach it; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.advert_app_promo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertAppPromoViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw while id still holds the ID just
    // tried, so a missing advert_image is reported even though advert_divider was found.
    missingId: {
      id = R.id.advert_divider;
      View advertDivider = ViewBindings.findChildViewById(rootView, id);
      if (advertDivider == null) {
        break missingId;
      }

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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new AdvertAppPromoViewBinding((RelativeLayout) rootView, advertDivider, advertImage,
          advertInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
