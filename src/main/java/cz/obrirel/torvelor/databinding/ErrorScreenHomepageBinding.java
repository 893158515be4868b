/*
 * Binds the homepage error screen layout: a ScrollView root and one retry Button. bind takes the
 * error screen from the root itself and looks up only the button by ID. If the button is absent,
 * bind throws an exception with that button's ID.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class ErrorScreenHomepageBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ScrollView errorScreen;

  @NonNull
  public final Button errorScreenHomepageRetry;

  public ErrorScreenHomepageBinding(@NonNull ScrollView rootView, @NonNull ScrollView errorScreen,
      @NonNull Button errorScreenHomepageRetry) {
    this.rootView = rootView;
    this.errorScreen = errorScreen;
    this.errorScreenHomepageRetry = errorScreenHomepageRetry;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorScreenHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorScreenHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_screen_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorScreenHomepageBinding bind(@NonNull View rootView) {
    // The root view doubles as the error screen.
    ScrollView errorScreen = (ScrollView) rootView;

    // findChildViewById searches only the root's descendants. That is why the error screen above
    // comes from a cast rather than a lookup, and why the retry button is the only child checked.
    int id;
    missingId: {
      id = R.id.error_screen_homepage_retry;
      Button errorScreenHomepageRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorScreenHomepageRetry == null) {
        break missingId;
      }

      return new ErrorScreenHomepageBinding((ScrollView) rootView, errorScreen,
          errorScreenHomepageRetry);
    }
    // There is only one lookup and one break, so this message always names
    // error_screen_homepage_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
