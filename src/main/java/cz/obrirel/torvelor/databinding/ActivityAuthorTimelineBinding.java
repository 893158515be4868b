/*
 * Binds the views of the author timeline layout to typed final fields so callers reach them
 * without repeated lookups. A caller gets an instance either from inflate, which builds the view
 * tree and hands its root to bind, or from bind on a tree that is already inflated. bind searches
 * the root's descendants for each required id in a fixed order and calls the constructor only once
 * all of them were found. The first id not found ends the search with a NullPointerException
 * naming that id. The constructor sets every field once, so an instance always refers to a single
 * view tree.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.cns.widget.CircleImageView;
import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ActivityAuthorTimelineBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to CoordinatorLayout, so a tree with another
   * root type fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView authorBio;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself rather than from
   * a lookup.
   */
  @NonNull
  public final CoordinatorLayout authorCoordinatorLayout;

  @NonNull
  public final LinearLayout authorInfoLayout;

  @NonNull
  public final FlexboxLayout authorLinksFlexboxLayout;

  @NonNull
  public final FontChangableTextView authorTimelineName;

  @NonNull
  public final RecyclerView authorTimelineRecyclerView;

  @NonNull
  public final FontChangableTextView authorTimelineRole;

  @NonNull
  public final SwipeRefreshLayout authorsRefresh;

  @NonNull
  public final CircleImageView avatarPlaceholder;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final FrameLayout errorDialogContainerTop;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final ImageButton icTts;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContent;

  /**
   * Stores the views as given without checking them. Calling it directly skips the presence checks
   * that bind makes.
   */
  public ActivityAuthorTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView authorBio,
      @NonNull CoordinatorLayout authorCoordinatorLayout, @NonNull LinearLayout authorInfoLayout,
      @NonNull FlexboxLayout authorLinksFlexboxLayout,
      @NonNull FontChangableTextView authorTimelineName,
      @NonNull RecyclerView authorTimelineRecyclerView,
      @NonNull FontChangableTextView authorTimelineRole,
      @NonNull SwipeRefreshLayout authorsRefresh, @NonNull CircleImageView avatarPlaceholder,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull FrameLayout errorDialogContainerTop, @NonNull FrameLayout errorScreenContainer,
      @NonNull ImageButton icTts, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout toolbarContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.authorBio = authorBio;
    this.authorCoordinatorLayout = authorCoordinatorLayout;
    this.authorInfoLayout = authorInfoLayout;
    this.authorLinksFlexboxLayout = authorLinksFlexboxLayout;
    this.authorTimelineName = authorTimelineName;
    this.authorTimelineRecyclerView = authorTimelineRecyclerView;
    this.authorTimelineRole = authorTimelineRole;
    this.authorsRefresh = authorsRefresh;
    this.avatarPlaceholder = avatarPlaceholder;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.errorDialogContainerTop = errorDialogContainerTop;
    this.errorScreenContainer = errorScreenContainer;
    this.icTts = icTts;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller receives a detached root and must
   * attach it.
   */
  @NonNull
  public static ActivityAuthorTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, and false stops it from
    // attaching the root and returning the parent. Attaching is done below instead, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_author_timeline, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed check breaks out of this labelled block to the error path below. The return
    // inside the block runs only when every lookup succeeded.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.authorBio;
      RecyclerView authorBio = ViewBindings.findChildViewById(rootView, id);
      if (authorBio == null) {
        break missingId;
      }

      // No lookup is needed because the root itself fills this field. The cast runs only after
      // appbar and authorBio were found, so a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      CoordinatorLayout authorCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.authorInfoLayout;
      LinearLayout authorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorInfoLayout == null) {
        break missingId;
      }

      id = R.id.authorLinksFlexboxLayout;
      FlexboxLayout authorLinksFlexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLinksFlexboxLayout == null) {
        break missingId;
      }

      id = R.id.authorTimelineName;
      FontChangableTextView authorTimelineName = ViewBindings.findChildViewById(rootView, id);
      if (authorTimelineName == null) {
        break missingId;
      }

      id = R.id.authorTimelineRecyclerView;
      RecyclerView authorTimelineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (authorTimelineRecyclerView == null) {
        break missingId;
      }

      id = R.id.authorTimelineRole;
      FontChangableTextView authorTimelineRole = ViewBindings.findChildViewById(rootView, id);
      if (authorTimelineRole == null) {
        break missingId;
      }

      id = R.id.authorsRefresh;
      SwipeRefreshLayout authorsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (authorsRefresh == null) {
        break missingId;
      }

      id = R.id.avatarPlaceholder;
      CircleImageView avatarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (avatarPlaceholder == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.errorDialogContainerTop;
      FrameLayout errorDialogContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (errorDialogContainerTop == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      id = R.id.ic_tts;
      ImageButton icTts = ViewBindings.findChildViewById(rootView, id);
      if (icTts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_content;
      FrameLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      // The root is passed both as rootView and as authorCoordinatorLayout, so both fields refer
      // to the same view.
      return new ActivityAuthorTimelineBinding((CoordinatorLayout) rootView, appbar, authorBio,
          authorCoordinatorLayout, authorInfoLayout, authorLinksFlexboxLayout, authorTimelineName,
          authorTimelineRecyclerView, authorTimelineRole, authorsRefresh, avatarPlaceholder,
          collapsingToolbarLayout, errorDialogContainerTop, errorScreenContainer, icTts, toolbar,
          toolbarContent);
    }
    // Reached only after a break, when id still holds the failed lookup. For example, if authorBio
    // is absent, the appbar check has already passed, id is R.id.authorBio, and no later view is
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the name from getResourceName, in package:id/name form, so the report
    // names the view instead of a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
