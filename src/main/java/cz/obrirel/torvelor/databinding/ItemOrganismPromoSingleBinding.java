/*
 * Binds the single promo layout, wrapping its FrameLayout root together with a title, a button and
 * an image found by ID. Callers get an instance from inflate, which builds the view tree, or from
 * bind on an existing tree; both end in the same lookup sequence. A missing child stops the
 * lookups and throws, naming its ID.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemOrganismPromoSingleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView promoButton;

  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final TextView promoTitle;

  public ItemOrganismPromoSingleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView promoButton, @NonNull ImageView promoImage, @NonNull TextView promoTitle) {
    this.rootView = rootView;
    this.promoButton = promoButton;
    this.promoImage = promoImage;
    this.promoTitle = promoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params suited to
    // that parent. When asked, attaching is a separate addView on a parent that must not be null.
    View root = inflater.inflate(R.layout.item_organism_promo_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganismPromoSingleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.promo_button;
      TextView promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_image;
      ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.promo_title;
      TextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      // Reaching this line means promo_button, promo_image and promo_title were all found. The
      // root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemOrganismPromoSingleBinding((FrameLayout) rootView, promoButton, promoImage,
          promoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
