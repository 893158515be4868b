/*
 * Holds typed references to the views of the item_molecule_quiz_answer_image layout, so callers
 * can use them without doing their own lookups. Both inflate overloads create the layout and pass
 * its root to bind. bind finds each required child by ID in a fixed order and builds the instance
 * only when every child is present. The first child that cannot be found stops the search and
 * raises an exception that names its ID. Once built, the instance only stores these final
 * references and keeps no other state.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizAnswerImageBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind passes the same CardView object for
   * both this field and answerCard.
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
  public final ImageView quizAnswerImage;

  @NonNull
  public final FontChangableTextView quizAnswerImageSource;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  /**
   * Stores the references exactly as given and checks nothing against the layout, so only bind
   * guarantees that they belong to the same inflated tree.
   */
  public ItemMoleculeQuizAnswerImageBinding(@NonNull CardView root, @NonNull CardView answerCard,
      @NonNull LinearLayout answerContainer, @NonNull LinearLayout answerContent,
      @NonNull View answerDescriptionDivider, @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText, @NonNull ImageView quizAnswerImage,
      @NonNull FontChangableTextView quizAnswerImageSource,
      @NonNull FontChangableTextView quizAnswerMarker,
      @NonNull FontChangableTextView quizAnswerTitle) {
    this.root = root;
    this.answerCard = answerCard;
    this.answerContainer = answerContainer;
    this.answerContent = answerContent;
    this.answerDescriptionDivider = answerDescriptionDivider;
    this.answerDescriptionLayout = answerDescriptionLayout;
    this.answerDescriptionText = answerDescriptionText;
    this.quizAnswerImage = quizAnswerImage;
    this.quizAnswerImageSource = quizAnswerImageSource;
    this.quizAnswerMarker = quizAnswerMarker;
    this.quizAnswerTitle = quizAnswerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params for the root, but attachToRoot stays
    // false so that inflate returns the inflated root and not the parent; bind needs that root,
    // and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_image, parent, false);
    // If attachToParent is true, the parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding bind(@NonNull View rootView) {
    // The root is the answer card itself, so it is cast rather than looked up. A root that is not
    // a CardView fails here with ClassCastException before any child lookup.
    CardView answerCard = (CardView) rootView;

    int id;
    // Each step sets id before it searches, so breaking out of this labeled block leaves id
    // holding the ID of the view that was not found. Steps run in the order shown and stop at the
    // first one that is missing.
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

      id = R.id.quiz_answer_image;
      ImageView quizAnswerImage = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerImage == null) {
        break missingId;
      }

      id = R.id.quiz_answer_image_source;
      FontChangableTextView quizAnswerImageSource = ViewBindings.findChildViewById(rootView, id);
      if (quizAnswerImageSource == null) {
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

      // Reached only when all nine children were found; rootView fills both the root and
      // answerCard arguments.
      return new ItemMoleculeQuizAnswerImageBinding((CardView) rootView, answerCard, answerContainer,
          answerContent, answerDescriptionDivider, answerDescriptionLayout, answerDescriptionText,
          quizAnswerImage, quizAnswerImageSource, quizAnswerMarker, quizAnswerTitle);
    }
    // Example: if answer_content is absent, id holds R.id.answer_content and getResourceName
    // returns a full name such as cz.obrirel.cns:id/answer_content, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
