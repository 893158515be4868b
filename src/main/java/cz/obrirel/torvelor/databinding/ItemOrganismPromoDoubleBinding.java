/*
 * Binds the two-sided promo layout: a FrameLayout root over a background image, with a title and a
 * button for each of left and right. inflate creates the views from the layout resource and passes
 * the root to bind. bind resolves five children by ID and hands them to the constructor in one
 * call. Any missing child aborts binding with a NullPointerException carrying the resource name of
 * the first absent ID.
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

public final class ItemOrganismPromoDoubleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView leftTitle;

  @NonNull
  public final ImageView promoBackground;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView rightTitle;

  public ItemOrganismPromoDoubleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView leftButton, @NonNull TextView leftTitle,
      @NonNull ImageView promoBackground, @NonNull TextView rightButton,
      @NonNull TextView rightTitle) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.leftTitle = leftTitle;
    this.promoBackground = promoBackground;
    this.rightButton = rightButton;
    this.rightTitle = rightTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_organism_promo_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrganismPromoDoubleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // All five lookups must succeed for the return below to run. With left_button and left_title
    // present but promo_background absent, the third check breaks out and the message names
    // promo_background.
    missingId: {
      id = R.id.left_button;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_title;
      TextView leftTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftTitle == null) {
        break missingId;
      }

      id = R.id.promo_background;
      ImageView promoBackground = ViewBindings.findChildViewById(rootView, id);
      if (promoBackground == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = ViewBindings.findChildViewById(rootView, id);
      if (rightTitle == null) {
        break missingId;
      }

      return new ItemOrganismPromoDoubleBinding((FrameLayout) rootView, leftButton, leftTitle,
          promoBackground, rightButton, rightTitle);
    }
    // A break is the only way to leave the block without returning, so id here holds the ID whose
    // lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
