/*
 * Binding for onboarding_page_3, whose single named view, pageReadLater, is the root LinearLayout,
 * so construction needs no lookup and rootView and pageReadLater alias one object. The no-parent
 * inflate delegates with a null parent and no attachment, leaving the caller to add the returned
 * root.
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

public final class OnboardingPage3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageReadLater;

  public OnboardingPage3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageReadLater) {
    this.rootView = rootView;
    this.pageReadLater = pageReadLater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_page_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPage3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
    // ClassCastException here rather than producing a binding.
    LinearLayout pageReadLater = (LinearLayout) rootView;

    return new OnboardingPage3Binding((LinearLayout) rootView, pageReadLater);
  }
}
