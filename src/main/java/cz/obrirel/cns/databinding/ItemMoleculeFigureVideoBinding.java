/*
 * Binds the item_molecule_figure_video layout: a RelativeLayout root with a title text and two
 * included sub-layouts, a login overlay and a video player. bind finds the title, then each
 * include root by ID, and hands each include root to that include's own bind. Only after all three
 * lookups succeed is the root cast. A missing title or include root throws naming its ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ItemMoleculeFigureVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView figureMoleculeTitle;

  /**
   * Wraps the included overlay in its own binding type; its root is the view found under
   * R.id.loginRestrict.
   */
  @NonNull
  public final ViewLoginRestrictOverlayBinding loginRestrict;

  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  public ItemMoleculeFigureVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView figureMoleculeTitle,
      @NonNull ViewLoginRestrictOverlayBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude) {
    this.rootView = rootView;
    this.figureMoleculeTitle = figureMoleculeTitle;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeFigureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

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
    // Each required child is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.figure_molecule_title;
      TextView figureMoleculeTitle = ViewBindings.findChildViewById(rootView, id);
      if (figureMoleculeTitle == null) {
        break missingId;
      }

      id = R.id.loginRestrict;
      // Fetched as a plain View because the include's root is handed to the nested binding's bind,
      // not used directly.
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // The overlay is bound as soon as it is found, before playerInclude is checked; if the
      // player is then missing, this binding is discarded along with the exception.
      ViewLoginRestrictOverlayBinding binding_loginRestrict = ViewLoginRestrictOverlayBinding.bind(loginRestrict);

      id = R.id.playerInclude;
      View playerInclude = ViewBindings.findChildViewById(rootView, id);
      if (playerInclude == null) {
        break missingId;
      }
      ViewVideoInitPlayerBinding binding_playerInclude = ViewVideoInitPlayerBinding.bind(playerInclude);

      return new ItemMoleculeFigureVideoBinding((RelativeLayout) rootView, figureMoleculeTitle,
          binding_loginRestrict, binding_playerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
