/*
 * Binds the app bar, error container, progress bar, web view, title and toolbar of the
 * activity_discussion layout to typed fields, and also exposes the root itself under a second
 * name. The inflate methods create the layout and pass its root to bind. bind looks up six
 * children by id in a fixed order and throws on the first one that is absent. It casts the root to
 * CoordinatorLayout and stores it as both rootView and discussionRoot.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.torvelor.R;

public final class ActivityDiscussionBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout discussionErrorContainer;

  @NonNull
  public final ProgressBar discussionProgress;

  /**
   * When built by bind, this is the same object as rootView, so changes made through either field
   * affect one view.
   */
  @NonNull
  public final CoordinatorLayout discussionRoot;

  @NonNull
  public final WebView discussionWebview;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor accepts rootView and discussionRoot separately and does not check that they
   * are the same view.
   */
  public ActivityDiscussionBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout discussionErrorContainer, @NonNull ProgressBar discussionProgress,
      @NonNull CoordinatorLayout discussionRoot, @NonNull WebView discussionWebview,
      @NonNull TextView docTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.discussionErrorContainer = discussionErrorContainer;
    this.discussionProgress = discussionProgress;
    this.discussionRoot = discussionRoot;
    this.discussionWebview = discussionWebview;
    this.docTitle = docTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params while the attach stays under the explicit
    // check below.
    View root = inflater.inflate(R.layout.activity_discussion, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscussionBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out of this block with id set to the failed lookup, and lookups
    // after it are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.discussion_error_container;
      FrameLayout discussionErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (discussionErrorContainer == null) {
        break missingId;
      }

      id = R.id.discussion_progress;
      ProgressBar discussionProgress = ViewBindings.findChildViewById(rootView, id);
      if (discussionProgress == null) {
        break missingId;
      }

      // The root view itself doubles as the discussionRoot binding
      CoordinatorLayout discussionRoot = (CoordinatorLayout) rootView;

      // No lookup is made for discussionRoot, so it can never cause the missing-id error. A root
      // that is not a CoordinatorLayout fails at the cast above with a ClassCastException before
      // this lookup runs.
      id = R.id.discussionWebview;
      WebView discussionWebview = ViewBindings.findChildViewById(rootView, id);
      if (discussionWebview == null) {
        break missingId;
      }

      id = R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again here; this repeats the cast already made for discussionRoot.
      return new ActivityDiscussionBinding((CoordinatorLayout) rootView, appbar,
          discussionErrorContainer, discussionProgress, discussionRoot, discussionWebview, docTitle,
          toolbar);
    }
    // For example, if doc_title is missing, the three lookups before it pass, the web view lookup
    // passes, and the message names id/doc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
