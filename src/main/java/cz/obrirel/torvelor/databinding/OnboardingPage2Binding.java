/*
 * Holds the onboarding_page_2 view tree without any child lookups: inflate creates the layout, and
 * bind only casts its root, storing that one LinearLayout as both rootView and pageTts.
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

public final class OnboardingPage2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageTts;

  public OnboardingPage2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout pageTts) {
    this.rootView = rootView;
    this.pageTts = pageTts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means bind always receives the layout's own
    // root, even when attachToParent is true. Inflating with attachToRoot true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.onboarding_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPage2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout pageTts = (LinearLayout) rootView;

    return new OnboardingPage2Binding((LinearLayout) rootView, pageTts);
  }
}
