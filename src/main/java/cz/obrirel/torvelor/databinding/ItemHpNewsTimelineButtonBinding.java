/*
 * Exposes item_hp_news_timeline_button: a LinearLayout root with one TextView, more_button, held
 * as moreButton. Both inflate overloads inflate detached, optionally add the view to the parent,
 * and pass it to bind. bind throws a NullPointerException naming more_button if that view is
 * absent.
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

import cz.obrirel.torvelor.R;

public final class ItemHpNewsTimelineButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView moreButton;

  public ItemHpNewsTimelineButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moreButton) {
    this.rootView = rootView;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHpNewsTimelineButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHpNewsTimelineButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than the
    // parent, which bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.item_hp_news_timeline_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHpNewsTimelineButtonBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The resource id is more_button while the field is moreButton. Renaming the id in the
      // layout changes which R.id constant this line must use.
      id = R.id.more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      return new ItemHpNewsTimelineButtonBinding((LinearLayout) rootView, moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
