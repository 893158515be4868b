/*
 * Binds the app bar, close icon, fragment container, title and toolbar of the activity_dev_tools
 * layout to typed fields. The inflate methods create the layout and pass its root to bind. bind
 * then finds the five children by id in a fixed order and builds the binding, or throws an error
 * naming the first one it cannot find. The root must be a CoordinatorLayout.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import cz.obrirel.torvelor.R;

public final class ActivityDevToolsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView devToolsClose;

  @NonNull
  public final FragmentContainerView devToolsFragmentContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityDevToolsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView devToolsClose, @NonNull FragmentContainerView devToolsFragmentContainer,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.devToolsClose = devToolsClose;
    this.devToolsFragmentContainer = devToolsFragmentContainer;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that parent only supplies layout params; the optional attach
    // happens separately before binding.
    View root = inflater.inflate(R.layout.activity_dev_tools, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevToolsBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block with id still set to that view's id, and the
    // remaining ids are never looked up.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.dev_tools_close;
      ImageView devToolsClose = ViewBindings.findChildViewById(rootView, id);
      if (devToolsClose == null) {
        break missingId;
      }

      id = R.id.dev_tools_fragment_container;
      FragmentContainerView devToolsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (devToolsFragmentContainer == null) {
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

      // This point is reached only when all five lookups returned views; the cast then fails if
      // the root is not a CoordinatorLayout.
      return new ActivityDevToolsBinding((CoordinatorLayout) rootView, appBar, devToolsClose,
          devToolsFragmentContainer, title, toolbar);
    }
    // For example, if only toolbar is missing, the four earlier lookups pass and the message ends
    // with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
