/*
 * Binds the poll layout: a LinearLayout root containing an answers_container LinearLayout plus
 * FontChangableTextViews for the question and vote count. inflate inflates unattached, optionally
 * adds the root to parent, then calls bind, which resolves the three children by ID in order and
 * constructs the binding only when all exist.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculePollBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by ID as a LinearLayout; this binding holds only the container, not any views placed in
   * it.
   */
  @NonNull
  public final LinearLayout answersContainer;

  @NonNull
  public final FontChangableTextView question;

  @NonNull
  public final FontChangableTextView voteCount;

  public ItemMoleculePollBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answersContainer, @NonNull FontChangableTextView question,
      @NonNull FontChangableTextView voteCount) {
    this.rootView = rootView;
    this.answersContainer = answersContainer;
    this.question = question;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot false makes inflate return the layout root
    // itself; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_molecule_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so a break leaves the ID that failed; with question and
    // vote_count both absent, question is reported.
    int id;
    missingId: {
      id = R.id.answers_container;
      LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
      if (answersContainer == null) {
        break missingId;
      }

      id = R.id.question;
      FontChangableTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.vote_count;
      FontChangableTextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      return new ItemMoleculePollBinding((LinearLayout) rootView, answersContainer, question,
          voteCount);
    }
    // The message appends getResourceName's package:type/entry form of that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
