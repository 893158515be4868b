/*
 * Binds the authors screen, a RelativeLayout root with a RecyclerView, a SwipeRefreshLayout and a
 * FrameLayout. bind looks these up by ID in the order authorsRecycler, authorsRefresh,
 * errorScreenContainer, and reports the first one that is absent. Both inflate methods route
 * through bind, so inflating the layout and binding an existing root go through the same checks.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class FragmentAuthorsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView authorsRecycler;

  @NonNull
  public final SwipeRefreshLayout authorsRefresh;

  /**
   * A FrameLayout slot that this binding only locates. Filling it is left to whoever holds the
   * binding.
   */
  @NonNull
  public final FrameLayout errorScreenContainer;

  public FragmentAuthorsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView authorsRecycler, @NonNull SwipeRefreshLayout authorsRefresh,
      @NonNull FrameLayout errorScreenContainer) {
    this.rootView = rootView;
    this.authorsRecycler = authorsRecycler;
    this.authorsRefresh = authorsRefresh;
    this.errorScreenContainer = errorScreenContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation even though the root is not attached there. A
   * true attachToParent adds the root afterwards and needs parent to be non-null.
   */
  @NonNull
  public static FragmentAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // For example, if authorsRefresh is absent, authorsRecycler passes, id becomes authorsRefresh,
    // and the break reports it without checking errorScreenContainer.
    missingId: {
      id = R.id.authorsRecycler;
      RecyclerView authorsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (authorsRecycler == null) {
        break missingId;
      }

      id = R.id.authorsRefresh;
      SwipeRefreshLayout authorsRefresh = ViewBindings.findChildViewById(rootView, id);
      if (authorsRefresh == null) {
        break missingId;
      }

      id = R.id.errorScreenContainer;
      FrameLayout errorScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenContainer == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three lookups succeed. A root of another type
      // throws ClassCastException instead of the missing-view exception.
      return new FragmentAuthorsBinding((RelativeLayout) rootView, authorsRecycler, authorsRefresh,
          errorScreenContainer);
    }
    // Converts the ID left in id into its package:type/entry name, so the message points at the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
