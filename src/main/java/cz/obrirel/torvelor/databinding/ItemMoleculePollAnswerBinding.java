/*
 * Holds the FrameLayout root of item_molecule_poll_answer and four required children: two
 * TextViews and two ProgressBars. inflate creates the tree and passes it to bind, which finds
 * answer, percentage, progress and voting_progress in that order. bind throws a
 * NullPointerException naming the first id that is absent, so every field of a built binding is
 * non-null.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemMoleculePollAnswerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final ProgressBar progress;

  /**
   * Shares its type with progress, so only the id passed in bind tells the two apart; swapping
   * those ids would compile and run without any type error.
   */
  @NonNull
  public final ProgressBar votingProgress;

  public ItemMoleculePollAnswerBinding(@NonNull FrameLayout rootView, @NonNull TextView answer,
      @NonNull TextView percentage, @NonNull ProgressBar progress,
      @NonNull ProgressBar votingProgress) {
    this.rootView = rootView;
    this.answer = answer;
    this.percentage = percentage;
    this.progress = progress;
    this.votingProgress = votingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams here because inflation never attaches. attachToParent true
   * then adds the root by hand and needs a non-null parent.
   */
  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_poll_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answer;
      TextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This is the last check, so reaching the constructor means all four lookups returned views.
      id = R.id.voting_progress;
      ProgressBar votingProgress = ViewBindings.findChildViewById(rootView, id);
      if (votingProgress == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemMoleculePollAnswerBinding((FrameLayout) rootView, answer, percentage, progress,
          votingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
