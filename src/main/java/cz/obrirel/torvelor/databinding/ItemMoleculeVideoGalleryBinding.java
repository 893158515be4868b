/*
 * Binds item_molecule_video_gallery, which has a RelativeLayout root, to its gallery title,
 * counter, content list, player wrapper and two included layouts. bind looks up each child in
 * order and wraps each included view in its own binding class as soon as it is found. It reuses
 * the root itself for videogalleryRoot. An absent child stops the lookups and causes a throw with
 * that child's resource name; callers reach bind through either inflate method or by passing an
 * inflated view to it directly.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.databinding.ViewVideoInitPlayerBinding;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeVideoGalleryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed binding for the included overlay layout rather than the raw view, so callers reach that
   * layout's children through it.
   */
  @NonNull
  public final ViewLoginRestrictOverlayContentBinding loginRestrict;

  /**
   * Binding class taken from the cz.obrirel.cns.databinding package, wrapping the included player
   * view.
   */
  @NonNull
  public final ViewVideoInitPlayerBinding playerInclude;

  @NonNull
  public final RelativeLayout playerWrap;

  /**
   * Exposed as found; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView videogalleryContent;

  @NonNull
  public final FontChangableTextView videogalleryCounter;

  /**
   * Same object as rootView, since bind assigns the one cast root to both fields.
   */
  @NonNull
  public final RelativeLayout videogalleryRoot;

  @NonNull
  public final FontChangableTextView videogalleryTitle;

  public ItemMoleculeVideoGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewLoginRestrictOverlayContentBinding loginRestrict,
      @NonNull ViewVideoInitPlayerBinding playerInclude, @NonNull RelativeLayout playerWrap,
      @NonNull RecyclerView videogalleryContent,
      @NonNull FontChangableTextView videogalleryCounter, @NonNull RelativeLayout videogalleryRoot,
      @NonNull FontChangableTextView videogalleryTitle) {
    this.rootView = rootView;
    this.loginRestrict = loginRestrict;
    this.playerInclude = playerInclude;
    this.playerWrap = playerWrap;
    this.videogalleryContent = videogalleryContent;
    this.videogalleryCounter = videogalleryCounter;
    this.videogalleryRoot = videogalleryRoot;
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
    // Inflated unattached so the parent only contributes layout params; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_molecule_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeVideoGalleryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.loginRestrict;
      // Looked up as a plain View, because the wrapping binding class is applied to it on the next
      // step.
      View loginRestrict = ViewBindings.findChildViewById(rootView, id);
      if (loginRestrict == null) {
        break missingId;
      }
      // The wrapper is created right after the lookup, so the stored field is a binding object and
      // never the bare included view.
      ViewLoginRestrictOverlayContentBinding binding_loginRestrict = ViewLoginRestrictOverlayContentBinding.bind(loginRestrict);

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

      // No lookup here: findChildViewById searches the root's children, so the root's own id would
      // not be found that way, and the root is taken directly.
      RelativeLayout videogalleryRoot = (RelativeLayout) rootView;

      id = R.id.videogalleryTitle;
      FontChangableTextView videogalleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (videogalleryTitle == null) {
        break missingId;
      }

      // Passes the cast root twice, once as rootView and once as videogalleryRoot.
      return new ItemMoleculeVideoGalleryBinding((RelativeLayout) rootView, binding_loginRestrict,
          binding_playerInclude, playerWrap, videogalleryContent, videogalleryCounter,
          videogalleryRoot, videogalleryTitle);
    }
    // id is the lookup that failed; for example, if both includes were found but the wrapper was
    // not, it is R.id.playerWrap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
