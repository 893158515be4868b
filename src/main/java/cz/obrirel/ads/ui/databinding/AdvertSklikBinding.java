/*
 * Binds the advert_sklik layout: a RelativeLayout root with a LinearLayout container and a label
 * TextView. The inflate overloads inflate the layout and pass the root to bind. bind finds
 * advert_sklik_container and then sklik_label by ID, building the binding when both exist and
 * otherwise throwing a NullPointerException naming the first missing one.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertSklikBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout advertSklikContainer;

  @NonNull
  public final TextView sklikLabel;

  public AdvertSklikBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout advertSklikContainer, @NonNull TextView sklikLabel) {
    this.rootView = rootView;
    this.advertSklikContainer = advertSklikContainer;
    this.sklikLabel = sklikLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertSklikBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertSklikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps attaching under the flag's control while the parent still sets
    // layout params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.advert_sklik, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertSklikBinding bind(@NonNull View rootView) {
    int id;
    // If the container lookup fails the block exits before the label is looked up, so the
    // exception names only the container ID.
    missingId: {
      id = R.id.advert_sklik_container;
      LinearLayout advertSklikContainer = ViewBindings.findChildViewById(rootView, id);
      if (advertSklikContainer == null) {
        break missingId;
      }

      id = R.id.sklik_label;
      TextView sklikLabel = ViewBindings.findChildViewById(rootView, id);
      if (sklikLabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new AdvertSklikBinding((RelativeLayout) rootView, advertSklikContainer, sklikLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
