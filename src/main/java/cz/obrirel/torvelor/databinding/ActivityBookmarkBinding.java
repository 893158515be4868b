/*
 * Binds the views of the bookmark layout, whose root is a FrameLayout, to typed final fields.
 * inflate builds the tree and passes its root to bind. bind looks up fourteen child ids in a fixed
 * order and builds the object only when each one is present. The first absent id stops the search
 * and becomes the message of a NullPointerException. rootView is the only field that is not filled
 * by a lookup.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class ActivityBookmarkBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to FrameLayout only at construction, after all
   * lookups passed, so a wrong root type surfaces as ClassCastException rather than as a missing
   * view.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FontChangableTextView bookmarkEmptyText;

  @NonNull
  public final Button bookmarkLogin;

  @NonNull
  public final SwipeRefreshLayout bookmarkRefresh;

  @NonNull
  public final RecyclerView bookmarkRv;

  /**
   * Found by id among the root's descendants like the other views. It is not the root of this
   * binding; getRoot returns rootView.
   */
  @NonNull
  public final RelativeLayout detailRoot;

  @NonNull
  public final FrameLayout emptySection;

  @NonNull
  public final FrameLayout emptySectionLogin;

  @NonNull
  public final FrameLayout errorDialogContainerTop;

  @NonNull
  public final FrameLayout errorScreenContainer;

  @NonNull
  public final ImageButton icTts;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContent;

  /**
   * Takes every view ready-made and performs no checks. Calling it directly bypasses the presence
   * checks that bind makes.
   */
  public ActivityBookmarkBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FontChangableTextView bookmarkEmptyText, @NonNull Button bookmarkLogin,
      @NonNull SwipeRefreshLayout bookmarkRefresh, @NonNull RecyclerView bookmarkRv,
      @NonNull RelativeLayout detailRoot, @NonNull FrameLayout emptySection,
      @NonNull FrameLayout emptySectionLogin, @NonNull FrameLayout errorDialogContainerTop,
      @NonNull FrameLayout errorScreenContainer, @NonNull ImageButton icTts,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout toolbarContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bookmarkEmptyText = bookmarkEmptyText;
    this.bookmarkLogin = bookmarkLogin;
    this.bookmarkRefresh = bookmarkRefresh;
    this.bookmarkRv = bookmarkRv;
    this.detailRoot = detailRoot;
    this.emptySection = emptySection;
    this.emptySectionLogin = emptySectionLogin;
    this.errorDialogContainerTop = errorDialogContainerTop;
    this.errorScreenContainer = errorScreenContainer;
    this.icTts = icTts;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching root and returning the parent in its place. The
    // optional addView below attaches it, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    // If attachToParent is true and parent is null, this fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block to the error path. The return inside the block is
    // therefore reached only when all fourteen views are non-null.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bookmark_empty_text;
      FontChangableTextView bookmarkEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkEmptyText == null) {
        break missingId;
      }

      id = R.id.bookmark_login;
      Button bookmarkLogin = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkLogin == null) {
        break missingId;
      }

      id = R.id.bookmarkRefresh;
      SwipeRefreshLayout bookmarkRefresh = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRefresh == null) {
        break missingId;
      }

      id = R.id.bookmark_rv;
      RecyclerView bookmarkRv = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkRv == null) {
        break missingId;
      }

      id = R.id.detailRoot;
      RelativeLayout detailRoot = ViewBindings.findChildViewById(rootView, id);
      if (detailRoot == null) {
        break missingId;
      }

      id = R.id.emptySection;
      FrameLayout emptySection = ViewBindings.findChildViewById(rootView, id);
      if (emptySection == null) {
        break missingId;
      }

      id = R.id.emptySectionLogin;
      FrameLayout emptySectionLogin = ViewBindings.findChildViewById(rootView, id);
      if (emptySectionLogin == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // The cast is deferred to this point, so a tree whose root is not a FrameLayout fails only
      // after every lookup has passed.
      return new ActivityBookmarkBinding((FrameLayout) rootView, appbar, bookmarkEmptyText,
          bookmarkLogin, bookmarkRefresh, bookmarkRv, detailRoot, emptySection, emptySectionLogin,
          errorDialogContainerTop, errorScreenContainer, icTts, title, toolbar, toolbarContent);
    }
    // id holds the lookup that failed. For example, if bookmark_rv is absent, the four earlier
    // views were found, id is R.id.bookmark_rv, and detailRoot and every view after it are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, so the report names the
    // layout id rather than its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
