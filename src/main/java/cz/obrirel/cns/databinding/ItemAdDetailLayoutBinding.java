/*
 * Wraps an inflated item_ad_detail_layout whose only bound view is the root LinearLayout, exposed
 * as both rootView and adLayout; inflate loads the layout and bind casts the root without any
 * child lookups.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.R;

/**
 * A view binding class for the layout {@code res/layout/item_ad_detail_layout.xml}.
 * It provides direct access to all the views that have an ID in the layout.
 */
public final class ItemAdDetailLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adLayout;

  public ItemAdDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching and added by hand only when
    // requested, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ad_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdDetailLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only null guard, and a null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adLayout and rootView end up as the same object, and a root that is not a LinearLayout
    // throws ClassCastException here.
    LinearLayout adLayout = (LinearLayout) rootView;

    return new ItemAdDetailLayoutBinding((LinearLayout) rootView, adLayout);
  }
}
