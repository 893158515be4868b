/*
 * Holds typed references into a LinearLayout-rooted post item: a FrameLayout divider, a
 * RecyclerView, and two FontChangableTextViews for publication time and title. Both inflate
 * variants build a view tree from item_online_post and pass it through bind, so every creation
 * path shares the lookups and the missing-view error. bind checks online_divider, online_recycler,
 * publication_time and title in that order and returns only once all four are found.
 */
package cz.obrirel.cns.databinding;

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

import cz.obrirel.cns.R;
import cz.obrirel.cns.widget.FontChangableTextView;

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
    // Null parent and no attachment: the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlinePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false, which is what bind
    // expects to receive.
    View root = inflater.inflate(R.layout.item_online_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlinePostBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its id for the error message below.
    int id;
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

      // The root is cast to LinearLayout without a check, so rooting the layout in another view
      // type would throw ClassCastException here.
      return new ItemOnlinePostBinding((LinearLayout) rootView, onlineDivider, onlineRecycler,
          publicationTime, title);
    }
    // Reaching this line means one of the four lookups broke out, and id was last set to that
    // lookup's id. For example, it holds R.id.online_recycler when only the recycler is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
