/*
 * Binds the search screen's layout to typed references. inflate creates the view tree and passes
 * it to bind, which looks up six required child views by ID in a fixed order. It then treats the
 * CoordinatorLayout root itself as the main content container and returns an immutable holder. The
 * first missing ID aborts binding with an exception that names it.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.torvelor.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout errorDialogContainer;

  @NonNull
  public final FrameLayout errorScreenContainer;

  /**
   * Refers to the same CoordinatorLayout instance as rootView, so layout changes made through
   * either field affect the same view.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final RecyclerView searchRv;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivitySearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout errorDialogContainer, @NonNull FrameLayout errorScreenContainer,
      @NonNull CoordinatorLayout mainContent, @NonNull RecyclerView searchRv,
      @NonNull SearchView searchView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.errorDialogContainer = errorDialogContainer;
    this.errorScreenContainer = errorScreenContainer;
    this.mainContent = mainContent;
    this.searchRv = searchRv;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view tree, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned for binding. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // addView is called without a null check, so a parent is required whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that the error path can name the exact view that was
      // missing.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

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

      // The root view itself is the main content container
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      // Because the root was cast to CoordinatorLayout above, a root of another type throws
      // ClassCastException before the remaining lookups run.
      id = R.id.search_rv;
      RecyclerView searchRv = ViewBindings.findChildViewById(rootView, id);
      if (searchRv == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as mainContent. Both fields refer to one
      // object.
      return new ActivitySearchBinding((CoordinatorLayout) rootView, appbar, errorDialogContainer,
          errorScreenContainer, mainContent, searchRv, searchView, toolbar);
    }
    // getResourceName maps the stored numeric ID to a name such as
    // "cz.obrirel.torvelor:id/searchView" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
