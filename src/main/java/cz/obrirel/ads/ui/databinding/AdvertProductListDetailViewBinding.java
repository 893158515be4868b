/*
 * Binds the advert_product_list_detail_view layout: a header text, a logo image, a LinearLayout of
 * products and a footer button under a RelativeLayout root. The inflate overloads inflate the
 * layout and give the root to bind. bind looks up the four views by ID in the order footer,
 * header, logo, products and builds the binding only when each is found. The first missing view
 * ends the lookup and raises a NullPointerException carrying its resource name.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertProductListDetailViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button advertButtonFooter;

  @NonNull
  public final TextView advertHeader;

  @NonNull
  public final ImageView advertLogo;

  @NonNull
  public final LinearLayout advertProducts;

  public AdvertProductListDetailViewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button advertButtonFooter, @NonNull TextView advertHeader,
      @NonNull ImageView advertLogo, @NonNull LinearLayout advertProducts) {
    this.rootView = rootView;
    this.advertButtonFooter = advertButtonFooter;
    this.advertHeader = advertHeader;
    this.advertLogo = advertLogo;
    this.advertProducts = advertProducts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertProductListDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertProductListDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent shape layout params without attaching; attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.advert_product_list_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertProductListDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block with id still set to the view just tried, so later views
    // are not checked and only that first gap is reported.
    missingId: {
      id = R.id.advert_button_footer;
      Button advertButtonFooter = ViewBindings.findChildViewById(rootView, id);
      if (advertButtonFooter == null) {
        break missingId;
      }

      id = R.id.advert_header;
      TextView advertHeader = ViewBindings.findChildViewById(rootView, id);
      if (advertHeader == null) {
        break missingId;
      }

      id = R.id.advert_logo;
      ImageView advertLogo = ViewBindings.findChildViewById(rootView, id);
      if (advertLogo == null) {
        break missingId;
      }

      id = R.id.advert_products;
      LinearLayout advertProducts = ViewBindings.findChildViewById(rootView, id);
      if (advertProducts == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after all four
      // lookups have succeeded.
      return new AdvertProductListDetailViewBinding((RelativeLayout) rootView, advertButtonFooter,
          advertHeader, advertLogo, advertProducts);
    }
    // getResourceName gives the full name in the form package:type/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
