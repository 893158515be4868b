/*
 * Binds the item_molecule_poll layout, exposing its LinearLayout root and four required children
 * as fields. bind checks answers_container, poll, question and vote_count in turn. The first
 * missing id ends the lookup with a NullPointerException carrying its resource name; otherwise the
 * constructor receives all four views. Both inflate overloads end in bind, so a freshly inflated
 * tree goes through the same checks.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemMoleculePollBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed LinearLayout, so the view under R.id.answers_container must be one, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout answersContainer;

  @NonNull
  public final TextView poll;

  /**
   * question and voteCount use FontChangableTextView while poll is a plain TextView; the typed
   * assignments in bind enforce each class.
   */
  @NonNull
  public final FontChangableTextView question;

  @NonNull
  public final FontChangableTextView voteCount;

  public ItemMoleculePollBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answersContainer, @NonNull TextView poll,
      @NonNull FontChangableTextView question, @NonNull FontChangableTextView voteCount) {
    this.rootView = rootView;
    this.answersContainer = answersContainer;
    this.poll = poll;
    this.question = question;
    this.voteCount = voteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_width and layout_height are not turned into LayoutParams
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoleculePollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_molecule_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoleculePollBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.answers_container;
      LinearLayout answersContainer = ViewBindings.findChildViewById(rootView, id);
      if (answersContainer == null) {
        break missingId;
      }

      id = R.id.poll;
      TextView poll = ViewBindings.findChildViewById(rootView, id);
      if (poll == null) {
        break missingId;
      }

      id = R.id.question;
      FontChangableTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.vote_count;
      FontChangableTextView voteCount = ViewBindings.findChildViewById(rootView, id);
      if (voteCount == null) {
        break missingId;
      }

      // Fails with ClassCastException if the given root is not a LinearLayout, even when all four
      // children exist.
      return new ItemMoleculePollBinding((LinearLayout) rootView, answersContainer, poll, question,
          voteCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
