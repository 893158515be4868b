/*
 * Exposes the onboarding layout as typed fields: inflate builds the view tree and passes its root
 * to bind, which locates continueButton and onboarding_rv beneath it and wraps them in an
 * immutable holder. The onboarding field is the root FrameLayout itself, so rootView and
 * onboarding are the same object. Every returned binding has all fields set, because bind throws
 * instead of returning when a child is missing.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final FrameLayout onboarding;

  @NonNull
  public final RecyclerView onboardingRv;

  public OnboardingBinding(@NonNull FrameLayout rootView, @NonNull Button continueButton,
      @NonNull FrameLayout onboarding, @NonNull RecyclerView onboardingRv) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.onboarding = onboarding;
    this.onboardingRv = onboardingRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view, not the parent that inflate returns
    // when it attaches. The parent still supplies layout params, and a true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's resource.
    // Only the first missing view is reported, checked in the order continueButton, then
    // onboarding_rv.
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      FrameLayout onboarding = (FrameLayout) rootView;

      id = R.id.onboarding_rv;
      RecyclerView onboardingRv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingRv == null) {
        break missingId;
      }

      return new OnboardingBinding((FrameLayout) rootView, continueButton, onboarding,
          onboardingRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
