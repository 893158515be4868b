/*
 * Wraps item_hp_timeline_button, whose root is a CardView holding a TextView with id more_button.
 * bind requires that child and casts the root to CardView. A root of another type fails with
 * ClassCastException, while a missing more_button yields a NullPointerException naming it.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ItemHpTimelineButtonBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView moreButton;

  public ItemHpTimelineButtonBinding(@NonNull CardView rootView, @NonNull TextView moreButton) {
    this.rootView = rootView;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHpTimelineButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHpTimelineButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the CardView root itself. When
    // attachToParent is true the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_hp_timeline_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHpTimelineButtonBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Same id constant as in item_hp_news_timeline_button, resolved here only below this
      // CardView root.
      id = R.id.more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      return new ItemHpTimelineButtonBinding((CardView) rootView, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
