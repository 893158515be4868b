/*
 * Binds onboarding_page_4, whose root LinearLayout doubles as pageDarkMode. inflate and bind do no
 * child lookups, so the only checks are the null test and the cast of the root.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.torvelor.R;

public final class OnboardingPage4Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageDarkMode;

  public OnboardingPage4Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageDarkMode) {
    this.rootView = rootView;
    this.pageDarkMode = pageDarkMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_page_4, parent, false);
    // Attaching happens only after inflation, so the view passed to bind is always the inflated
    // root. With attachToParent true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPage4Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout pageDarkMode = (LinearLayout) rootView;

    return new OnboardingPage4Binding((LinearLayout) rootView, pageDarkMode);
  }
}
