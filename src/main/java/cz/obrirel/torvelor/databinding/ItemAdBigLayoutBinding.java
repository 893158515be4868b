/*
 * Wraps item_ad_big_layout, whose LinearLayout root must contain a LinearLayout with id
 * adContentLayout. inflate always inflates detached and then calls bind, which either returns a
 * binding holding both views or throws a NullPointerException naming the missing id.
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

import cz.obrirel.torvelor.R;

public final class ItemAdBigLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContentLayout;

  public ItemAdBigLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContentLayout) {
    this.rootView = rootView;
    this.adContentLayout = adContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent throws at parent.addView. With a non-null
   * parent and false, the parent only supplies layout params and the view stays detached.
   */
  @NonNull
  public static ItemAdBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad_big_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBigLayoutBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.adContentLayout;
      LinearLayout adContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (adContentLayout == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemAdBigLayoutBinding((LinearLayout) rootView, adContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
