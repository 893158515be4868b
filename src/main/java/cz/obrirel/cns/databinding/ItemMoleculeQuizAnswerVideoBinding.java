/*
 * Binds the item_molecule_quiz_answer_video layout to typed, final view references. inflate
 * creates the layout and hands its root to bind. bind casts the root to the answer card and then
 * looks up eight child views by ID, in order. A missing child ends the lookups with an exception
 * that names its resource ID. The shape matches the image answer binding, except that it has no
 * image view and a quizAnswerVideoSource text view is looked up last.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizAnswerVideoBinding implements ViewBinding {
  /**
   * The CardView returned by getRoot; bind stores the same object here and in answerCard.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final CardView answerCard;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final LinearLayout answerContent;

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

  @NonNull
  public final FontChangableTextView quizAnswerVideoSource;

  /**
   * Assigns the fields only; any caller other than bind must pass views from a single inflated
   * tree itself.
   */
  public ItemMoleculeQuizAnswerVideoBinding(@NonNull CardView root, @NonNull CardView answerCard,
      @NonNull LinearLayout answerContainer, @NonNull LinearLayout answerContent,
      @NonNull View answerDescriptionDivider, @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText,
      @NonNull FontChangableTextView quizAnswerMarker,
      @NonNull FontChangableTextView quizAnswerTitle,
      @NonNull FontChangableTextView quizAnswerVideoSource) {
    this.root = root;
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
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the root is left detached for the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root view; when attaching
    // is requested it is done by addView, which throws if the parent is null.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerVideoBinding bind(@NonNull View rootView) {
    // Cast first: a root of any type other than CardView throws ClassCastException before any
    // child is searched.
    CardView answerCard = (CardView) rootView;

    int id;
    // Breaking out of this block skips the return; id still holds the ID of the lookup that
    // returned null, which the code after the block reports.
    missingId: {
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

      // Looked up last, so this view is reported only when the seven earlier lookups have all
      // succeeded.
      id = R.id.quiz_answer_video_source;
      FontChangableTextView quizAnswerVideoSource = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerVideoSource == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root is cast again for the root field.
      return new ItemMoleculeQuizAnswerVideoBinding((CardView) rootView, answerCard, answerContainer,
          answerContent, answerDescriptionDivider, answerDescriptionLayout, answerDescriptionText,
          quizAnswerMarker, quizAnswerTitle, quizAnswerVideoSource);
    }
    // Turns the numeric id into its resource name, for example
    // cz.obrirel.cns:id/quiz_answer_marker, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
