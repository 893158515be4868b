/*
 * Binds the document detail footer layout item_torvelor_document_detail_footer to its two text
 * views, disc and discCount. inflate creates the layout and passes it to bind. bind finds both
 * children by id, throws with the resource name of the first missing one, and otherwise returns
 * the binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

/**
 * Holds the root CardView of item_torvelor_document_detail_footer with its two text views;
 * footerDiscCard is the root itself.
 */
public final class ItemTorvelorDocumentDetailFooterBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView disc;

  @NonNull
  public final TextView discCount;

  @NonNull
  public final CardView footerDiscCard;

  /**
   * Stores the arguments unchecked; callers that build it directly must pass the same card as both
   * rootView and footerDiscCard to match what bind produces.
   */
  public ItemTorvelorDocumentDetailFooterBinding(@NonNull CardView rootView,
      @NonNull TextView disc, @NonNull TextView discCount, @NonNull CardView footerDiscCard) {
    this.rootView = rootView;
    this.disc = disc;
    this.discCount = discCount;
    this.footerDiscCard = footerDiscCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTorvelorDocumentDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTorvelorDocumentDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; a true attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_torvelor_document_detail_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTorvelorDocumentDetailFooterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // disc is checked before discCount, so a footer missing both reports disc.
      id = R.id.disc;
      TextView disc = ViewBindings.findChildViewById(rootView, id);
      if (disc == null) {
        break missingId;
      }

      id = R.id.discCount;
      TextView discCount = ViewBindings.findChildViewById(rootView, id);
      if (discCount == null) {
        break missingId;
      }

      // No lookup here: the card is the root, and findChildViewById searches only below the root.
      CardView footerDiscCard = (CardView) rootView;

      // A root that is not a CardView throws ClassCastException here, before any binding exists.
      return new ItemTorvelorDocumentDetailFooterBinding((CardView) rootView, disc, discCount,
          footerDiscCard);
    }
    // Reached only by a break, with id holding whichever of the two text view ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
