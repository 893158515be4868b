/*
 * Gives typed access to a RelativeLayout-rooted item layout. It mixes direct children (a player
 * wrapper RelativeLayout, a RecyclerView and two FontChangableTextViews) with two included
 * sub-layouts, each exposed through its own binding object. bind resolves the six ids in a fixed
 * order, and for each include it hands the found view to the included binding's own bind before
 * moving on. The first id that cannot be found ends the walk and is reported by resource name, so
 * a binding is returned only when all six lookups succeed.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeVideoGalleryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding built from the view found under R.id.loginRestrict, rather than a plain view.
   */
  @NonNull
  public final ViewLoginRestrictOverlayBinding loginRestrict;

  /**
   * Likewise a nested binding, built from the view found under R.id.playerInclude.
   */
  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  @NonNull
  public final RelativeLayout playerWrap;

  @NonNull
  public final RecyclerView videogalleryContent;

  @NonNull
  public final FontChangableTextView videogalleryCounter;

  @NonNull
  public final FontChangableTextView videogalleryTitle;

  public ItemMoleculeVideoGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLoginRestrictOverlayBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude, @NonNull RelativeLayout playerWrap,
      @NonNull RecyclerView videogalleryContent,
      @NonNull FontChangableTextView videogalleryCounter,
      @NonNull FontChangableTextView videogalleryTitle) {
    this.rootView = rootView;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
    this.playerWrap = playerWrap;
    this.videogalleryContent = videogalleryContent;
    this.videogalleryCounter = videogalleryCounter;
    this.videogalleryTitle = videogalleryTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its id for the error message below.
    int id;
    missingId: {
      id = R.id.loginRestrict;
      // The include is looked up as a plain View because its concrete type comes from the included
      // layout; only the nested bind below gives it typed fields.
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // Binding the include right away means its own lookups run before playerInclude and the
      // later ids are checked.
      ViewLoginRestrictOverlayBinding binding_loginRestrict = ViewLoginRestrictOverlayBinding.bind(loginRestrict);

      id = R.id.playerInclude;
      View playerInclude = ViewBindings.findChildViewById(rootView, id);
      if (playerInclude == null) {
        break missingId;
      }
      ViewVideoInitPlayerBinding binding_playerInclude = ViewVideoInitPlayerBinding.bind(playerInclude);

      id = R.id.playerWrap;
      RelativeLayout playerWrap = ViewBindings.findChildViewById(rootView, id);
      if (playerWrap == null) {
        break missingId;
      }

      id = R.id.videogalleryContent;
      RecyclerView videogalleryContent = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryContent == null) {
        break missingId;
      }

      id = R.id.videogalleryCounter;
      FontChangableTextView videogalleryCounter = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryCounter == null) {
        break missingId;
      }

      id = R.id.videogalleryTitle;
      FontChangableTextView videogalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor: the two nested bindings come before the four
      // direct children.
      return new ItemMoleculeVideoGalleryBinding((RelativeLayout) rootView, binding_loginRestrict,
          binding_playerInclude, playerWrap, videogalleryContent, videogalleryCounter,
          videogalleryTitle);
    }
    // If, say, only videogalleryTitle is missing, every earlier check passed and id is
    // R.id.videogalleryTitle at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
