/*
 * Gives typed access to the submit button and the text view of the item_molecule_quiz_footer
 * layout, whose root is a LinearLayout. inflate builds the layout and passes its root to bind,
 * which finds both children by ID and throws, naming the ID, if either one is missing.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatButton quizFooterSubmit;

  @NonNull
  public final FontChangableTextView quizFooterText;

  public ItemMoleculeQuizFooterBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton quizFooterSubmit, @NonNull FontChangableTextView quizFooterText) {
    this.root = root;
    this.quizFooterSubmit = quizFooterSubmit;
    this.quizFooterText = quizFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_molecule_quiz_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the view that was not found;
    // quiz_footer_submit is checked before quiz_footer_text.
    missingId: {
      id = R.id.quiz_footer_submit;
      AppCompatButton quizFooterSubmit = ViewBindings.findChildViewById(rootView, id);
      if (quizFooterSubmit == null) {
        break missingId;
      }

      id = R.id.quiz_footer_text;
      FontChangableTextView quizFooterText = ViewBindings.findChildViewById(rootView, id);
      if (quizFooterText == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException.
      return new ItemMoleculeQuizFooterBinding((LinearLayout) rootView, quizFooterSubmit,
          quizFooterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
