/*
 * Gives typed access to item_molecule_figure_video: a LinearLayout root with a TextView
 * figure_molecule_title and a FrameLayout with id figurePlayerContainer. bind looks up the title
 * before the container, and both inflate overloads go through it, so a returned binding always
 * holds both. An absent view makes bind throw a NullPointerException naming its id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView figureMoleculeTitle;

  /**
   * A plain FrameLayout found by id. The binding only exposes it and adds no child views to it.
   */
  @NonNull
  public final FrameLayout figurePlayerContainer;

  public ItemMoleculeFigureVideoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView figureMoleculeTitle, @NonNull FrameLayout figurePlayerContainer) {
    this.rootView = rootView;
    this.figureMoleculeTitle = figureMoleculeTitle;
    this.figurePlayerContainer = figurePlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false and added by hand, so the binding's root is the
   * inflated LinearLayout either way. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_figure_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      // This id is camel case while the title's id uses underscores. The R.id name must match the
      // layout exactly, whatever the field is called.
      id = R.id.figurePlayerContainer;
      FrameLayout figurePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (figurePlayerContainer == null) {
        break missingId;
      }

      return new ItemMoleculeFigureVideoBinding((LinearLayout) rootView, figureMoleculeTitle,
          figurePlayerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
