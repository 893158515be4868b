/*
 * Binds the item_molecule_figure layout: a LinearLayout root with an image and a title text. bind
 * fetches the image and then the title by ID and throws naming the first missing one; on success
 * the root is cast and all three views are stored. Both inflate overloads end in the same bind.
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

public final class ItemMoleculeFigureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView figureMoleculeImage;

  /**
   * ItemMoleculeFigureVideoBinding binds a title under this same ID.
   */
  @NonNull
  public final TextView figureMoleculeTitle;

  public ItemMoleculeFigureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView figureMoleculeImage, @NonNull TextView figureMoleculeTitle) {
    this.rootView = rootView;
    this.figureMoleculeImage = figureMoleculeImage;
    this.figureMoleculeTitle = figureMoleculeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeFigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at the addView call
    // below.
    View root = inflater.inflate(R.layout.item_molecule_figure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // set; code after the block runs only on such a break, since success returns inside it.
    missingId: {
      id = R.id.figure_molecule_image;
      ImageView figureMoleculeImage = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeImage == null) {
        break missingId;
      }

      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      return new ItemMoleculeFigureBinding((LinearLayout) rootView, figureMoleculeImage,
          figureMoleculeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
