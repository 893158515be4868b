/*
 * Binds one poll answer row: a LinearLayout root with FontChangableTextViews for the answer and
 * its percentage and a ProgressBar. inflate inflates unattached, optionally adds the row to
 * parent, and calls bind, which finds the three children by ID and throws naming the first absent
 * one.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

public final class ItemMoleculePollAnswerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontChangableTextView answer;

  @NonNull
  public final FontChangableTextView percentage;

  @NonNull
  public final ProgressBar progress;

  public ItemMoleculePollAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull FontChangableTextView answer, @NonNull FontChangableTextView percentage,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.answer = answer;
    this.percentage = percentage;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent layout params apply to the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the row itself for bind; attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.item_molecule_poll_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollAnswerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so if percentage and progress are both absent the exception
    // names percentage, which is checked second.
    int id;
    missingId: {
      id = R.id.answer;
      FontChangableTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.percentage;
      FontChangableTextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemMoleculePollAnswerBinding((LinearLayout) rootView, answer, percentage,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
