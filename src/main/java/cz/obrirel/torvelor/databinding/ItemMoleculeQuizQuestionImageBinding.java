/*
 * Binds the item_molecule_quiz_question_image layout, which has a LinearLayout root, to its
 * question image, the image's source text and the question title. Both inflate methods inflate the
 * layout and pass the result to bind. bind finds the three children by id in order, then either
 * returns a binding holding them or throws naming the first id it could not find.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizQuestionImageBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts its argument to LinearLayout, so a root of another type fails
   * there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView quizQuestionImage;

  @NonNull
  public final FontChangableTextView quizQuestionImageSource;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  public ItemMoleculeQuizQuestionImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView quizQuestionImage,
      @NonNull FontChangableTextView quizQuestionImageSource,
      @NonNull FontChangableTextView quizQuestionTitle) {
    this.rootView = rootView;
    this.quizQuestionImage = quizQuestionImage;
    this.quizQuestionImageSource = quizQuestionImageSource;
    this.quizQuestionTitle = quizQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call and handled by addView below, so the method returns the
    // inflated root even when it is attached.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Leaving this block without returning means one lookup came back null; id still names that
    // view, and the code after the block turns it into the error message.
    missingId: {
      // Checked in the order image, image source, title; a layout lacking both the source and the
      // title reports quiz_question_image_source.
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

      return new ItemMoleculeQuizQuestionImageBinding((LinearLayout) rootView, quizQuestionImage,
          quizQuestionImageSource, quizQuestionTitle);
    }
    // Resource name of the failed id, in package:id/entry form, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
