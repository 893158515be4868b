/*
 * Binds item_molecule_quiz_answer_image: a FrameLayout root and ten required children. These are
 * one CardView, three LinearLayouts, one plain View, one ImageView and four FontChangableTextView
 * instances. Both inflate overloads end in bind, which searches the tree for each id in field
 * order and constructs the binding only when all ten are found. The first absent id cuts the
 * search short and is reported by resource name in a NullPointerException, so no partially filled
 * binding can exist.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculeQuizAnswerImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView answerCard;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final LinearLayout answerContent;

  /**
   * Typed as plain View, so any view class under R.id.answer_description_divider passes; only its
   * presence is checked.
   */
  @NonNull
  public final View answerDescriptionDivider;

  @NonNull
  public final LinearLayout answerDescriptionLayout;

  @NonNull
  public final FontChangableTextView answerDescriptionText;

  /**
   * The only ImageView field; a view of another class under R.id.quiz_answer_image throws
   * ClassCastException in bind rather than the missing-view error.
   */
  @NonNull
  public final ImageView quizAnswerImage;

  @NonNull
  public final FontChangableTextView quizAnswerImageSource;

  @NonNull
  public final FontChangableTextView quizAnswerMarker;

  @NonNull
  public final FontChangableTextView quizAnswerTitle;

  /**
   * Stores references only and validates nothing. bind is the path that guarantees each view was
   * found under the same root.
   */
  public ItemMoleculeQuizAnswerImageBinding(@NonNull FrameLayout rootView,
      @NonNull CardView answerCard, @NonNull LinearLayout answerContainer,
      @NonNull LinearLayout answerContent, @NonNull View answerDescriptionDivider,
      @NonNull LinearLayout answerDescriptionLayout,
      @NonNull FontChangableTextView answerDescriptionText, @NonNull ImageView quizAnswerImage,
      @NonNull FontChangableTextView quizAnswerImageSource,
      @NonNull FontChangableTextView quizAnswerMarker,
      @NonNull FontChangableTextView quizAnswerTitle) {
    this.rootView = rootView;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so no LayoutParams are built during inflation and the caller must attach
   * the root itself.
   */
  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only shapes the LayoutParams. A true attachToParent adds
   * the root afterwards with addView, which needs parent to be non-null.
   */
  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_quiz_answer_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizAnswerImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor, with id left at the
    // lookup that failed.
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

      // Example: if quiz_answer_image is absent, the six lookups before it have already succeeded.
      // The block exits here, and the three remaining ids are never checked.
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

      // The cast requires a FrameLayout root; another root class throws ClassCastException only
      // after all ten lookups pass.
      return new ItemMoleculeQuizAnswerImageBinding((FrameLayout) rootView, answerCard,
          answerContainer, answerContent, answerDescriptionDivider, answerDescriptionLayout,
          answerDescriptionText, quizAnswerImage, quizAnswerImageSource, quizAnswerMarker,
          quizAnswerTitle);
    }
    // Reached only by break; getResourceName gives the full package:type/entry name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
