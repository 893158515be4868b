/*
 * Binds the online post item layout, whose root is a LinearLayout holding a divider, a
 * RecyclerView and two FontChangableTextView fields. The inflate overloads produce the view tree
 * and route it through bind. bind fetches each child by ID in a set order and either builds the
 * binding or throws, naming the first ID it could not find. The binding only keeps references and
 * sets no content on the views.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ItemOnlinePostBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout onlineDivider;

  @NonNull
  public final RecyclerView onlineRecycler;

  @NonNull
  public final FontChangableTextView publicationTime;

  @NonNull
  public final FontChangableTextView title;

  public ItemOnlinePostBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout onlineDivider, @NonNull RecyclerView onlineRecycler,
      @NonNull FontChangableTextView publicationTime, @NonNull FontChangableTextView title) {
    this.rootView = rootView;
    this.onlineDivider = onlineDivider;
    this.onlineRecycler = onlineRecycler;
    this.publicationTime = publicationTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlinePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added to the parent in a
    // separate step, and bind runs on it either way.
    View root = inflater.inflate(R.layout.item_online_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinePostBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Children are searched below the root, not in the root itself. A lookup that returns null
    // ends the block at once, so later IDs are never checked.
    missingId: {
      id = R.id.online_divider;
      FrameLayout onlineDivider = ViewBindings.findChildViewById(rootView, id);
      if (onlineDivider == null) {
        break missingId;
      }

      id = R.id.online_recycler;
      RecyclerView onlineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (onlineRecycler == null) {
        break missingId;
      }

      id = R.id.publication_time;
      FontChangableTextView publicationTime = ViewBindings.findChildViewById(rootView, id);
      if (publicationTime == null) {
        break missingId;
      }

      id = R.id.title;
      FontChangableTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemOnlinePostBinding((LinearLayout) rootView, onlineDivider, onlineRecycler,
          publicationTime, title);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; for
    // example, a missing title view is reported by the name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
