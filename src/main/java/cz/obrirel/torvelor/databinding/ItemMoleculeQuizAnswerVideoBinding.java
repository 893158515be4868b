/*
 * Binds item_molecule_quiz_answer_video: a FrameLayout root and nine required children. These are
 * one CardView, three LinearLayouts, one plain View and four FontChangableTextView instances.
 * Either inflate overload passes the new tree to bind, which looks up the nine ids in field order.
 * bind builds the binding only if none is missing; otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizAnswerVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView answerCard;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final LinearLayout answerContent;

  /**
   * Declared as plain View, so the lookup accepts any view class here and fails only if the id is
   * absent.
   */
  @NonNull
  public final View answerDescriptionDivider;

  @NonNull
  public final LinearLayout answerDescriptionLayout;

  @NonNull
  public final FontChangableTextView answerDescriptionText;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  /**
   * Typed FontChangableTextView like the marker and title fields, so a plain TextView under
   * R.id.quiz_answer_video_source would throw ClassCastException in bind.
   */
  @NonNull
  public final FontChangableTextView quizAnswerVideoSource;

  public ItemMoleculeQuizAnswerVideoBinding(@NonNull FrameLayout rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText,
      @NonNull FontChangableTextView quizAnswerMarker,
      @NonNull FontChangableTextView quizAnswerTitle,
      @NonNull FontChangableTextView quizAnswerVideoSource) {
    this.rootView = rootView;
    this.answerCard = answerCard;
    this.answerContainer = answerContainer;
    this.answerContent = answerContent;
    this.answerDescriptionDivider = answerDescriptionDivider;
    this.answerDescriptionLayout = answerDescriptionLayout;
    this.answerDescriptionText = answerDescriptionText;
    this.quizAnswerMarker = quizAnswerMarker;
    this.quizAnswerTitle = quizAnswerTitle;
    this.quizAnswerVideoSource = quizAnswerVideoSource;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root carries no parent-derived
   * LayoutParams.
   */
  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call; attachment happens only through the explicit
   * addView, and a null parent with attachToParent true throws NullPointerException there.
   */
  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed bind can leave the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup a single exit point that bypasses the
    // constructor.
    missingId: {
      id = R.id.answer_card;
      CardView answerCard = ViewBindings.findChildViewById(rootView, id);
      if (answerCard == null) {
        break missingId;
      }

      id = R.id.answer_container;
      LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.answer_content;
      LinearLayout answerContent = ViewBindings.findChildViewById(rootView, id);
      if (answerContent == null) {
        break missingId;
      }

      id = R.id.answer_description_divider;
      View answerDescriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionDivider == null) {
        break missingId;
      }

      id = R.id.answer_description_layout;
      LinearLayout answerDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.answer_description_text;
      FontChangableTextView answerDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (answerDescriptionText == null) {
        break missingId;
      }

      id = R.id.quiz_answer_marker;
      FontChangableTextView quizAnswerMarker = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerMarker == null) {
        break missingId;
      }

      id = R.id.quiz_answer_title;
      FontChangableTextView quizAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerTitle == null) {
        break missingId;
      }

      // Example: if quiz_answer_video_source is the missing id, eight lookups have already
      // succeeded. The exception names only this id.
      id = R.id.quiz_answer_video_source;
      FontChangableTextView quizAnswerVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerVideoSource == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout, or ClassCastException is
      // thrown.
      return new ItemMoleculeQuizAnswerVideoBinding((FrameLayout) rootView, answerCard,
          answerContainer, answerContent, answerDescriptionDivider, answerDescriptionLayout,
          answerDescriptionText, quizAnswerMarker, quizAnswerTitle, quizAnswerVideoSource);
    }
    // id holds whichever lookup broke out of the block, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
