/*
 * Binds item_molecule_quiz_footer, exposing its LinearLayout root, an AppCompatButton under
 * quiz_footer_submit and a FontChangableTextView under quiz_footer_text. bind looks up both in
 * that order and throws a NullPointerException that names whichever is missing first. inflate
 * hands its freshly built tree to bind.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed AppCompatButton, so a view of another class at R.id.quiz_footer_submit fails in bind
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AppCompatButton quizFooterSubmit;

  @NonNull
  public final FontChangableTextView quizFooterText;

  public ItemMoleculeQuizFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton quizFooterSubmit, @NonNull FontChangableTextView quizFooterText) {
    this.rootView = rootView;
    this.quizFooterSubmit = quizFooterSubmit;
    this.quizFooterText = quizFooterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView. With a parent, the root is
   * added only after LayoutParams were built from that parent.
   */
  @NonNull
  public static ItemMoleculeQuizFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_quiz_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizFooterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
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

      // Both lookups succeeded here; the cast still requires a LinearLayout root.
      return new ItemMoleculeQuizFooterBinding((LinearLayout) rootView, quizFooterSubmit,
          quizFooterText);
    }
    // Reached only by break, when id is quiz_footer_submit or quiz_footer_text, whichever was
    // absent first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
