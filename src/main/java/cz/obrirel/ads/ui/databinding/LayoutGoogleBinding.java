/*
 * Binds the layout_google layout, a RelativeLayout holding an icon, app name, publisher and genre
 * text, an info container and two buttons, to typed fields. The inflate overloads create the tree
 * and delegate to bind. bind resolves the seven children in a fixed order, stops at the first one
 * missing and throws with that view's resource name. bind also accepts a tree inflated elsewhere,
 * as long as its root is a RelativeLayout.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class LayoutGoogleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView advertAppGenre;

  @NonNull
  public final RelativeLayout advertAppInfoContainer;

  @NonNull
  public final TextView advertAppName;

  @NonNull
  public final TextView advertAppPublisher;

  @NonNull
  public final Button advertButton;

  @NonNull
  public final Button advertButtonCenter;

  @NonNull
  public final ImageView advertIcon;

  public LayoutGoogleBinding(@NonNull RelativeLayout rootView, @NonNull TextView advertAppGenre,
      @NonNull RelativeLayout advertAppInfoContainer, @NonNull TextView advertAppName,
      @NonNull TextView advertAppPublisher, @NonNull Button advertButton,
      @NonNull Button advertButtonCenter, @NonNull ImageView advertIcon) {
    this.rootView = rootView;
    this.advertAppGenre = advertAppGenre;
    this.advertAppInfoContainer = advertAppInfoContainer;
    this.advertAppName = advertAppName;
    this.advertAppPublisher = advertAppPublisher;
    this.advertButton = advertButton;
    this.advertButtonCenter = advertButtonCenter;
    this.advertIcon = advertIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding. With a null parent the inflater has no container to build layout
    // params from, so the root's own layout attributes are not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root rather than the parent, so bind
    // receives the right view. The parent is still given so its layout params shape the root.
    View root = inflater.inflate(R.layout.layout_google, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first. A break jumps past the return with id naming the
    // missing view: if advert_button is absent, for example, the lookups of advert_button_center
    // and advert_icon never run.
    missingId: {
      id = R.id.advert_app_genre;
      TextView advertAppGenre = ViewBindings.findChildViewById(rootView, id);
      if (advertAppGenre == null) {
        break missingId;
      }

      id = R.id.advert_app_info_container;
      RelativeLayout advertAppInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (advertAppInfoContainer == null) {
        break missingId;
      }

      id = R.id.advert_app_name;
      TextView advertAppName = ViewBindings.findChildViewById(rootView, id);
      if (advertAppName == null) {
        break missingId;
      }

      id = R.id.advert_app_publisher;
      TextView advertAppPublisher = ViewBindings.findChildViewById(rootView, id);
      if (advertAppPublisher == null) {
        break missingId;
      }

      id = R.id.advert_button;
      Button advertButton = ViewBindings.findChildViewById(rootView, id);
      if (advertButton == null) {
        break missingId;
      }

      id = R.id.advert_button_center;
      Button advertButtonCenter = ViewBindings.findChildViewById(rootView, id);
      if (advertButtonCenter == null) {
        break missingId;
      }

      id = R.id.advert_icon;
      ImageView advertIcon = ViewBindings.findChildViewById(rootView, id);
      if (advertIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new LayoutGoogleBinding((RelativeLayout) rootView, advertAppGenre,
          advertAppInfoContainer, advertAppName, advertAppPublisher, advertButton,
          advertButtonCenter, advertIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
