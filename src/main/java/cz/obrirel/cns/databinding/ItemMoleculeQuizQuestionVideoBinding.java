/*
 * Holds typed references to the title and video-source text views of the
 * item_molecule_quiz_question_video layout, whose root is a LinearLayout. inflate builds the
 * layout and passes its root to bind, which finds the two views by ID in order and throws, naming
 * the ID, if either one is missing.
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

public final class ItemMoleculeQuizQuestionVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  @NonNull
  public final FontChangableTextView quizQuestionVideoSource;

  public ItemMoleculeQuizQuestionVideoBinding(@NonNull LinearLayout root,
      @NonNull FontChangableTextView quizQuestionTitle,
      @NonNull FontChangableTextView quizQuestionVideoSource) {
    this.root = root;
    this.quizQuestionTitle = quizQuestionTitle;
    this.quizQuestionVideoSource = quizQuestionVideoSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root for bind; attaching is left
    // to addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding bind(@NonNull View rootView) {
    int id;
    // The title is searched first, so when both views are missing the exception names
    // quiz_question_title.
    missingId: {
      id = R.id.quiz_question_title;
      FontChangableTextView quizQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionTitle == null) {
        break missingId;
      }

      id = R.id.quiz_question_video_source;
      FontChangableTextView quizQuestionVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (quizQuestionVideoSource == null) {
        break missingId;
      }

      // The root is cast after both lookups; a root that is not a LinearLayout fails here rather
      // than earlier.
      return new ItemMoleculeQuizQuestionVideoBinding((LinearLayout) rootView, quizQuestionTitle,
          quizQuestionVideoSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
