/*
 * Binds the video question layout item_molecule_quiz_question_video, which has a LinearLayout
 * root, to its title and video source text views. inflate passes the freshly inflated root to
 * bind. bind looks up the two children by id and throws a NullPointerException carrying the
 * resource name of the first one absent.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizQuestionVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView quizQuestionTitle;

  @NonNull
  public final FontChangableTextView quizQuestionVideoSource;

  public ItemMoleculeQuizQuestionVideoBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView quizQuestionTitle,
      @NonNull FontChangableTextView quizQuestionVideoSource) {
    // Plain assignment with no checks; the non-null guarantee comes from bind, not from this
    // constructor.
    this.rootView = rootView;
    this.quizQuestionTitle = quizQuestionTitle;
    this.quizQuestionVideoSource = quizQuestionVideoSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the root cannot be resolved against parent
    // LayoutParams; pass a parent to the three-argument form when the row goes into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; any attaching happens in the branch below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_quiz_question_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizQuestionVideoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Title is checked before video source, so if both are missing the error names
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

      // Reached only after both lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new ItemMoleculeQuizQuestionVideoBinding((LinearLayout) rootView, quizQuestionTitle,
          quizQuestionVideoSource);
    }
    // Reached only by a break, when the lookup for the current id returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
