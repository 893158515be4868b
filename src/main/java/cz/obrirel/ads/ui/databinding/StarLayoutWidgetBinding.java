/*
 * Binds the star_layout_widget layout: a LinearLayout with two LinearLayout star rows, one empty
 * and one filled, plus a reviewers TextView. Inflating delegates to bind, which finds the three
 * children in order and throws, naming the first absent one, if any lookup fails.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class StarLayoutWidgetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout starsEmpty;

  @NonNull
  public final LinearLayout starsFill;

  @NonNull
  public final TextView starsReviewers;

  public StarLayoutWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout starsEmpty, @NonNull LinearLayout starsFill,
      @NonNull TextView starsReviewers) {
    this.rootView = rootView;
    this.starsEmpty = starsEmpty;
    this.starsFill = starsFill;
    this.starsReviewers = starsReviewers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StarLayoutWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarLayoutWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false so it returns the widget root for bind.
    // Attachment happens afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.star_layout_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarLayoutWidgetBinding bind(@NonNull View rootView) {
    int id;
    // If stars_fill is missing, id already holds R.id.stars_fill when the break runs, so the
    // message names that view and stars_reviewers is never searched.
    missingId: {
      id = R.id.stars_empty;
      LinearLayout starsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (starsEmpty == null) {
        break missingId;
      }

      id = R.id.stars_fill;
      LinearLayout starsFill = ViewBindings.findChildViewById(rootView, id);
      if (starsFill == null) {
        break missingId;
      }

      id = R.id.stars_reviewers;
      TextView starsReviewers = ViewBindings.findChildViewById(rootView, id);
      if (starsReviewers == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new StarLayoutWidgetBinding((LinearLayout) rootView, starsEmpty, starsFill,
          starsReviewers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
