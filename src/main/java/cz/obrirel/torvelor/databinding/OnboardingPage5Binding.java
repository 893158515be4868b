/*
 * Gives typed access to onboarding_page_5: bind finds the onboarding_login button below the root
 * and reuses the root LinearLayout itself as pageLogin, so rootView and pageLogin are one
 * instance. inflate only creates the tree and delegates to bind, which throws rather than return a
 * binding without its button.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.torvelor.R;

public final class OnboardingPage5Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button onboardingLogin;

  @NonNull
  public final LinearLayout pageLogin;

  public OnboardingPage5Binding(@NonNull LinearLayout rootView, @NonNull Button onboardingLogin,
      @NonNull LinearLayout pageLogin) {
    this.rootView = rootView;
    this.onboardingLogin = onboardingLogin;
    this.pageLogin = pageLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPage5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPage5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_page_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPage5Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump straight to the error path, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.onboarding_login;
      Button onboardingLogin = ViewBindings.findChildViewById(rootView, id);
      if (onboardingLogin == null) {
        break missingId;
      }

      LinearLayout pageLogin = (LinearLayout) rootView;

      return new OnboardingPage5Binding((LinearLayout) rootView, onboardingLogin, pageLogin);
    }
    // getResourceName turns the id into its package:type/entry name, so a missing button yields a
    // message ending in id/onboarding_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
