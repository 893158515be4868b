/*
 * Binds the item_molecule_quiz_question_image layout to an image view and two text views under a
 * LinearLayout root. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up the image, then its source text, then the title, and stops at the first missing view
 * with an exception that names its ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizQuestionImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView quizQuestionImage;

  @NonNull
  public final FontChangableTextView quizQuestionImageSource;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  /**
   * Stores the three child references and the root as given, with no checks.
   */
  public ItemMoleculeQuizQuestionImageBinding(@NonNull LinearLayout root,
      @NonNull ImageView quizQuestionImage,
      @NonNull FontChangableTextView quizQuestionImageSource,
      @NonNull FontChangableTextView quizQuestionTitle) {
    this.root = root;
    this.quizQuestionImage = quizQuestionImage;
    this.quizQuestionImageSource = quizQuestionImageSource;
    this.quizQuestionTitle = quizQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, comes back and is passed to
    // bind; addView below attaches it only on request, and only with a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so the code after this block always reports the view that was
    // actually missing.
    missingId: {
      id = R.id.quiz_question_image;
      ImageView quizQuestionImage = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionImage == null) {
        break missingId;
      }

      id = R.id.quiz_question_image_source;
      FontChangableTextView quizQuestionImageSource = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionImageSource == null) {
        break missingId;
      }

      id = R.id.quiz_question_title;
      FontChangableTextView quizQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionTitle == null) {
        break missingId;
      }

      // All three children were found; only now is the root cast, so a wrong root type surfaces
      // here as ClassCastException.
      return new ItemMoleculeQuizQuestionImageBinding((LinearLayout) rootView, quizQuestionImage,
          quizQuestionImageSource, quizQuestionTitle);
    }
    // getResourceName converts the int ID into a readable name for the message, for example
    // cz.obrirel.cns:id/quiz_question_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
