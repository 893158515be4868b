/*
 * Holds direct references to eight child views of the quiz header layout
 * item_molecule_quiz_header, whose root is a FrameLayout, so callers can fill the evaluation
 * title, description, answer count, image, media source and share button without repeated lookups.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated view to bind. bind looks up each child by id and stops at the
 * first one that is absent, throwing with that id's resource name. Only when all eight are found
 * does it build the binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizHeaderBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the view it receives to FrameLayout, so the
   * inflated root must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FontChangableTextView quizEvaluationAnswersCount;

  @NonNull
  public final FontChangableTextView quizEvaluationDescription;

  @NonNull
  public final ImageView quizEvaluationImage;

  @NonNull
  public final LinearLayout quizEvaluationLayout;

  @NonNull
  public final LinearLayout quizEvaluationMediaLayout;

  @NonNull
  public final FontChangableTextView quizEvaluationMediaSource;

  @NonNull
  public final AppCompatButton quizEvaluationShare;

  @NonNull
  public final FontChangableTextView quizEvaluationTitle;

  /**
   * Stores the views as given, with no lookup or check; bind is the path that ensures each one was
   * actually found in the layout.
   */
  public ItemMoleculeQuizHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FontChangableTextView quizEvaluationAnswersCount,
      @NonNull FontChangableTextView quizEvaluationDescription,
      @NonNull ImageView quizEvaluationImage, @NonNull LinearLayout quizEvaluationLayout,
      @NonNull LinearLayout quizEvaluationMediaLayout,
      @NonNull FontChangableTextView quizEvaluationMediaSource,
      @NonNull AppCompatButton quizEvaluationShare,
      @NonNull FontChangableTextView quizEvaluationTitle) {
    this.rootView = rootView;
    this.quizEvaluationAnswersCount = quizEvaluationAnswersCount;
    this.quizEvaluationDescription = quizEvaluationDescription;
    this.quizEvaluationImage = quizEvaluationImage;
    this.quizEvaluationLayout = quizEvaluationLayout;
    this.quizEvaluationMediaLayout = quizEvaluationMediaLayout;
    this.quizEvaluationMediaSource = quizEvaluationMediaSource;
    this.quizEvaluationShare = quizEvaluationShare;
    this.quizEvaluationTitle = quizEvaluationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root have no parent LayoutParams to resolve
    // against; use the three-argument form when the view is to be placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach fixed at false lets the parent supply layout params without attaching,
    // and the method then returns the inflated root rather than the parent, which inflate would
    // return when attaching.
    View root = inflater.inflate(R.layout.item_molecule_quiz_header, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Labeled block: each failed lookup leaves it by break and skips the return, so control
    // reaches the throw below only when a view is missing, with id still holding the id of that
    // view.
    missingId: {
      // Lookups run in this fixed order, so only the first missing child is named; with answers
      // count and title both absent, the error reports quiz_evaluation_answers_count.
      id = R.id.quiz_evaluation_answers_count;
      FontChangableTextView quizEvaluationAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationAnswersCount == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_description;
      FontChangableTextView quizEvaluationDescription = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationDescription == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_image;
      ImageView quizEvaluationImage = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationImage == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_layout;
      LinearLayout quizEvaluationLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationLayout == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_media_layout;
      LinearLayout quizEvaluationMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationMediaLayout == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_media_source;
      FontChangableTextView quizEvaluationMediaSource = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationMediaSource == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_share;
      AppCompatButton quizEvaluationShare = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationShare == null) {
        break missingId;
      }

      id = R.id.quiz_evaluation_title;
      FontChangableTextView quizEvaluationTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizEvaluationTitle == null) {
        break missingId;
      }

      // All eight locals are non-null here; the cast throws ClassCastException if bind was given a
      // root that is not a FrameLayout.
      return new ItemMoleculeQuizHeaderBinding((FrameLayout) rootView, quizEvaluationAnswersCount,
          quizEvaluationDescription, quizEvaluationImage, quizEvaluationLayout,
          quizEvaluationMediaLayout, quizEvaluationMediaSource, quizEvaluationShare,
          quizEvaluationTitle);
    }
    // getResourceName gives the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/quiz_evaluation_share".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
