/*
 * Binds the item_molecule_banner layout: a LinearLayout root with a required image and text child.
 * inflate creates the views and delegates to bind, which looks the two children up by ID and
 * throws if either is absent, so a returned binding always holds both views. The children are
 * fetched before the root is cast.
 */
package cz.obrirel.cns.databinding;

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

import cz.obrirel.cns.R;

public final class ItemMoleculeBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bannerMoleculeImage;

  @NonNull
  public final TextView bannerMoleculeText;

  public ItemMoleculeBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bannerMoleculeImage, @NonNull TextView bannerMoleculeText) {
    this.rootView = rootView;
    this.bannerMoleculeImage = bannerMoleculeImage;
    this.bannerMoleculeText = bannerMoleculeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the ID that failed; if
    // the image is found but the text is not, id equals R.id.banner_molecule_text and the message
    // names that view.
    missingId: {
      id = R.id.banner_molecule_image;
      ImageView bannerMoleculeImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeImage == null) {
        break missingId;
      }

      id = R.id.banner_molecule_text;
      TextView bannerMoleculeText = ViewBindings.findChildViewById(rootView, id);
      if (bannerMoleculeText == null) {
        break missingId;
      }

      return new ItemMoleculeBannerBinding((LinearLayout) rootView, bannerMoleculeImage,
          bannerMoleculeText);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
