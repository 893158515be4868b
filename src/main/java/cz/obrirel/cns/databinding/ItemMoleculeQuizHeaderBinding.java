/*
 * Binds the item_molecule_quiz_header layout, whose root is a LinearLayout, to typed references
 * for its text views, image, media layout and share button. inflate creates the layout and passes
 * its root to bind. bind searches for seven children by ID in a fixed order and also takes the
 * root itself as quizEvaluationLayout. The first child that cannot be found aborts the search with
 * an exception naming its resource ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculeQuizHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same LinearLayout for this field and for
   * quizEvaluationLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FontChangableTextView quizEvaluationAnswersCount;

  @NonNull
  public final FontChangableTextView quizEvaluationDescription;

  @NonNull
  public final ImageView quizEvaluationImage;

  /**
   * Not a child: this is the root view itself, so any change made through it also affects root.
   */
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
   * Only assigns fields; bind is the path that makes sure every view came from one inflated
   * header.
   */
  public ItemMoleculeQuizHeaderBinding(@NonNull LinearLayout root,
      @NonNull FontChangableTextView quizEvaluationAnswersCount,
      @NonNull FontChangableTextView quizEvaluationDescription,
      @NonNull ImageView quizEvaluationImage, @NonNull LinearLayout quizEvaluationLayout,
      @NonNull LinearLayout quizEvaluationMediaLayout,
      @NonNull FontChangableTextView quizEvaluationMediaSource,
      @NonNull AppCompatButton quizEvaluationShare,
      @NonNull FontChangableTextView quizEvaluationTitle) {
    this.root = root;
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
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller is responsible for placing getRoot() in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout params but does not receive the view, so inflate returns the
    // header root; attaching, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_molecule_quiz_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculeQuizHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup jumps past the return, and id still holds the ID that was not found.
    missingId: {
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

      // The root is cast at this point in the sequence: with a non-LinearLayout root, bind throws
      // ClassCastException only after the first three lookups have succeeded, and before
      // quiz_evaluation_media_layout is searched.
      LinearLayout quizEvaluationLayout = (LinearLayout) rootView;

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

      // Seven lookups succeeded and the root was cast; rootView is cast again for the root
      // argument.
      return new ItemMoleculeQuizHeaderBinding((LinearLayout) rootView, quizEvaluationAnswersCount,
          quizEvaluationDescription, quizEvaluationImage, quizEvaluationLayout,
          quizEvaluationMediaLayout, quizEvaluationMediaSource, quizEvaluationShare,
          quizEvaluationTitle);
    }
    // Example: with quiz_evaluation_share absent, the message ends with a name such as
    // cz.obrirel.cns:id/quiz_evaluation_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
