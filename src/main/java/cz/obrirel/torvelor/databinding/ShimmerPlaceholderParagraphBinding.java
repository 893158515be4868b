/*
 * Holds the LinearLayout root of shimmer_placeholder_paragraph with no child fields. inflate
 * creates the views and bind checks the root for null and casts it.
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

public final class ShimmerPlaceholderParagraphBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ShimmerPlaceholderParagraphBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerPlaceholderParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerPlaceholderParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, the inflater uses it only for layout params; the root joins parent
    // through addView below, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.shimmer_placeholder_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerPlaceholderParagraphBinding bind(@NonNull View rootView) {
    // Fails early with a named argument on null; a non-LinearLayout root still passes this check
    // and then fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ShimmerPlaceholderParagraphBinding((LinearLayout) rootView);
  }
}
