/*
 * Binds the infobox layout: a LinearLayout root holding a RecyclerView and a FontChangableTextView
 * title. inflate inflates unattached, optionally adds the root to parent, then hands it to bind,
 * which looks up each child by ID and throws if one is absent.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeInfoboxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView infoboxRecycler;

  @NonNull
  public final FontChangableTextView infoboxTitle;

  public ItemMoleculeInfoboxBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView infoboxRecycler, @NonNull FontChangableTextView infoboxTitle) {
    this.rootView = rootView;
    this.infoboxRecycler = infoboxRecycler;
    this.infoboxTitle = infoboxTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take the parent's layout params yet
    // returns the root itself; attaching with a null parent throws.
    View root = inflater.inflate(R.layout.item_molecule_infobox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeInfoboxBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so after a break it names the first child not found,
    // e.g. infobox_title when only the recycler exists.
    int id;
    missingId: {
      id = R.id.infobox_recycler;
      RecyclerView infoboxRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoboxRecycler == null) {
        break missingId;
      }

      id = R.id.infobox_title;
      FontChangableTextView infoboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoboxTitle == null) {
        break missingId;
      }

      return new ItemMoleculeInfoboxBinding((LinearLayout) rootView, infoboxRecycler, infoboxTitle);
    }
    // getResourceName turns the int ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
