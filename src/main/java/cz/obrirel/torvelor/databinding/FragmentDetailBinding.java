/*
 * Binds the detail screen, a RelativeLayout root holding a SwipeRefreshLayout, a RecyclerView, two
 * FrameLayout containers, a LinearLayout and four views with offline IDs. bind checks nine
 * children by ID in field order and stops at the first absent one, throwing an exception with its
 * name. The root is exposed twice, as rootView and detailRoot, which hold the same object. A
 * caller gets either a binding with every field set or an exception, never a partly filled
 * binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout detailPtr;

  /**
   * The same object as rootView. bind takes it from casting the root, not from an ID lookup.
   */
  @NonNull
  public final RelativeLayout detailRoot;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final FontChangableTextView offlineFrom;

  @NonNull
  public final RelativeLayout offlineIndicator;

  @NonNull
  public final FontChangableTextView offlineLabel;

  @NonNull
  public final ImageView offlineReload;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout topErrWrap;

  public FragmentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout detailPtr, @NonNull RelativeLayout detailRoot,
      @NonNull FrameLayout errorDialogContainer, @NonNull FrameLayout errorScreenContainer,
      @NonNull FontChangableTextView offlineFrom, @NonNull RelativeLayout offlineIndicator,
      @NonNull FontChangableTextView offlineLabel, @NonNull ImageView offlineReload,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout topErrWrap) {
    this.rootView = rootView;
    this.detailPtr = detailPtr;
    this.detailRoot = detailRoot;
    this.errorDialogContainer = errorDialogContainer;
    this.errorScreenContainer = errorScreenContainer;
    this.offlineFrom = offlineFrom;
    this.offlineIndicator = offlineIndicator;
    this.offlineLabel = offlineLabel;
    this.offlineReload = offlineReload;
    this.recyclerView = recyclerView;
    this.topErrWrap = topErrWrap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent for layout params without attaching it. It is added by
   * hand only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // For example, if offlineLabel and recyclerView are both absent, the lookups pass through
    // offlineIndicator, id is set to offlineLabel, and its null result breaks out. The message
    // names offlineLabel, and recyclerView is never checked.
    missingId: {
      id = R.id.detailPtr;
      SwipeRefreshLayout detailPtr = ViewBindings.findChildViewById(rootView, id);
      if (detailPtr == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so detailRoot is taken by casting
      // rootView. This cast sits between lookups, so a root that is a ViewGroup but not a
      // RelativeLayout throws ClassCastException before the remaining IDs are checked.
      RelativeLayout detailRoot = (RelativeLayout) rootView;

      id = R.id.errorDialogContainer;
      FrameLayout errorDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainer == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.offlineFrom;
      FontChangableTextView offlineFrom = ViewBindings.findChildViewById(rootView, id);
      if (offlineFrom == null) {
        break missingId;
      }

      id = R.id.offlineIndicator;
      RelativeLayout offlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (offlineIndicator == null) {
        break missingId;
      }

      id = R.id.offlineLabel;
      FontChangableTextView offlineLabel = ViewBindings.findChildViewById(rootView, id);
      if (offlineLabel == null) {
        break missingId;
      }

      id = R.id.offlineReload;
      ImageView offlineReload = ViewBindings.findChildViewById(rootView, id);
      if (offlineReload == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topErrWrap;
      LinearLayout topErrWrap = ViewBindings.findChildViewById(rootView, id);
      if (topErrWrap == null) {
        break missingId;
      }

      // rootView and detailRoot receive the same RelativeLayout, so both fields refer to one view.
      return new FragmentDetailBinding((RelativeLayout) rootView, detailPtr, detailRoot,
          errorDialogContainer, errorScreenContainer, offlineFrom, offlineIndicator, offlineLabel,
          offlineReload, recyclerView, topErrWrap);
    }
    // Reached only through a break, with id holding the first absent child's ID. getResourceName
    // turns that ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
