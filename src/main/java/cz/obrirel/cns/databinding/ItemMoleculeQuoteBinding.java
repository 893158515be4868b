/*
 * Binds the item_molecule_quote layout, whose root is a RelativeLayout, to typed references for
 * two text views and a LinearLayout that holds texts. inflate creates the layout and passes its
 * root to bind. bind finds the three children by ID in the order quote_author, quote_cite,
 * quoteTexts and throws an exception naming the first one missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuoteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FontChangableTextView quoteAuthor;

  @NonNull
  public final FontChangableTextView quoteCite;

  @NonNull
  public final LinearLayout quoteTexts;

  /**
   * Only assigns the references; it does not check that they belong to the same root.
   */
  public ItemMoleculeQuoteBinding(@NonNull RelativeLayout root,
      @NonNull FontChangableTextView quoteAuthor, @NonNull FontChangableTextView quoteCite,
      @NonNull LinearLayout quoteTexts) {
    this.root = root;
    this.quoteAuthor = quoteAuthor;
    this.quoteCite = quoteCite;
    this.quoteTexts = quoteTexts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root rather than the parent because attachToRoot is false; attaching
    // is done by addView and only when requested.
    View root = inflater.inflate(R.layout.item_molecule_quote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuoteBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to that view's ID, skipping the return.
    missingId: {
      id = R.id.quote_author;
      FontChangableTextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quote_cite;
      FontChangableTextView quoteCite = ViewBindings.findChildViewById(rootView, id);
      if (quoteCite == null) {
        break missingId;
      }

      id = R.id.quoteTexts;
      LinearLayout quoteTexts = ViewBindings.findChildViewById(rootView, id);
      if (quoteTexts == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root is cast to RelativeLayout here, so a
      // different root type throws ClassCastException at this point.
      return new ItemMoleculeQuoteBinding((RelativeLayout) rootView, quoteAuthor, quoteCite,
          quoteTexts);
    }
    // Example: without quoteTexts in the layout, the message ends with a name such as
    // cz.obrirel.cns:id/quoteTexts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
