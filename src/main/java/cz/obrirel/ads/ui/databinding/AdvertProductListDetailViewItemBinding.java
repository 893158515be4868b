/*
 * Binds the advert_product_list_detail_view_item layout, one product row under a LinearLayout
 * root: a divider, a product image and three text views for info, name and price. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the five children by ID in
 * the order divider, image, info, name, price. It builds the binding only when all are present,
 * otherwise throwing a NullPointerException naming the first missing ID.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertProductListDetailViewItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View because bind needs no more than a View for this child.
   */
  @NonNull
  public final View advertDivider;

  @NonNull
  public final ImageView advertProductImage;

  @NonNull
  public final TextView advertProductInfo;

  @NonNull
  public final TextView advertProductName;

  @NonNull
  public final TextView advertProductPrice;

  public AdvertProductListDetailViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull View advertDivider, @NonNull ImageView advertProductImage,
      @NonNull TextView advertProductInfo, @NonNull TextView advertProductName,
      @NonNull TextView advertProductPrice) {
    this.rootView = rootView;
    this.advertDivider = advertDivider;
    this.advertProductImage = advertProductImage;
    this.advertProductInfo = advertProductInfo;
    this.advertProductName = advertProductName;
    this.advertProductPrice = advertProductPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertProductListDetailViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertProductListDetailViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true requires it to be non-null
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.advert_product_list_detail_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertProductListDetailViewItemBinding bind(@NonNull View rootView) {
    int id;
    // A break at any lookup skips the later ones, so with both info and price missing only
    // advert_product_info is named.
    missingId: {
      id = R.id.advert_divider;
      View advertDivider = ViewBindings.findChildViewById(rootView, id);
      if (advertDivider == null) {
        break missingId;
      }

      id = R.id.advert_product_image;
      ImageView advertProductImage = ViewBindings.findChildViewById(rootView, id);
      if (advertProductImage == null) {
        break missingId;
      }

      id = R.id.advert_product_info;
      TextView advertProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (advertProductInfo == null) {
        break missingId;
      }

      id = R.id.advert_product_name;
      TextView advertProductName = ViewBindings.findChildViewById(rootView, id);
      if (advertProductName == null) {
        break missingId;
      }

      id = R.id.advert_product_price;
      TextView advertProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (advertProductPrice == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new AdvertProductListDetailViewItemBinding((LinearLayout) rootView, advertDivider,
          advertProductImage, advertProductInfo, advertProductName, advertProductPrice);
    }
    // getResourceName turns the failing ID into its full resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
