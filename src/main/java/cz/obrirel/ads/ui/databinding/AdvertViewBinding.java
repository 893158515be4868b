/*
 * Binds the advert_view layout to its box, label and loading views. The parent passed in becomes
 * the root: inflate attaches the layout's content to the given parent and then runs bind on that
 * parent, which finds the three children in order and throws if one is absent.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout advertBox;

  @NonNull
  public final TextView advertLabel;

  @NonNull
  public final ProgressBar advertLoading;

  public AdvertViewBinding(@NonNull View rootView, @NonNull FrameLayout advertBox,
      @NonNull TextView advertLabel, @NonNull ProgressBar advertLoading) {
    this.rootView = rootView;
    this.advertBox = advertBox;
    this.advertLabel = advertLabel;
    this.advertLoading = advertLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertViewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the resource whose lookup failed when the block is left early, which gives the
    // exception the name of the missing view.
    missingId: {
      id = R.id.advert_box;
      FrameLayout advertBox = ViewBindings.findChildViewById(rootView, id);
      if (advertBox == null) {
        break missingId;
      }

      id = R.id.advert_label;
      TextView advertLabel = ViewBindings.findChildViewById(rootView, id);
      if (advertLabel == null) {
        break missingId;
      }

      id = R.id.advert_loading;
      ProgressBar advertLoading = ViewBindings.findChildViewById(rootView, id);
      if (advertLoading == null) {
        break missingId;
      }

      return new AdvertViewBinding(rootView, advertBox, advertLabel, advertLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdvertViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and then searched. The explicit
    // check fails fast with the name "parent" even when callers ignore the @NonNull hint.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so its return value is not kept; bind searches
    // parent for the inflated children instead.
    inflater.inflate(R.layout.advert_view, parent);
    return bind(parent);
  }
}
