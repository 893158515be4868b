/*
 * Binds the age-restricted warning layout, exposing its title and description text views and the
 * root linear layout. inflate inflates the layout and hands it to bind. bind checks that both text
 * views exist and otherwise throws a NullPointerException naming the first missing ID.
 */
package cz.obrirel.cns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.R;

public final class ViewAgeRestrictedWarningBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes the container from the root view itself rather
   * than from a child lookup.
   */
  @NonNull
  public final LinearLayout ageRestrictedContainer;

  @NonNull
  public final TextView ageRestrictedDescription;

  @NonNull
  public final TextView ageRestrictedTitle;

  public ViewAgeRestrictedWarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ageRestrictedContainer,
      @NonNull TextView ageRestrictedDescription, @NonNull TextView ageRestrictedTitle) {
    this.rootView = rootView;
    this.ageRestrictedContainer = ageRestrictedContainer;
    this.ageRestrictedDescription = ageRestrictedDescription;
    this.ageRestrictedTitle = ageRestrictedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the next step, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_age_restricted_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAgeRestrictedWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when both text views are present.
      LinearLayout ageRestrictedContainer = (LinearLayout) rootView;

      // Lookups run description first, then title, so when both are missing only the description's
      // ID is reported.
      id = R.id.age_restricted_description;
      TextView ageRestrictedDescription = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedDescription == null) {
        break missingId;
      }

      id = R.id.age_restricted_title;
      TextView ageRestrictedTitle = ViewBindings.findChildViewById(rootView, id);
      if (ageRestrictedTitle == null) {
        break missingId;
      }

      return new ViewAgeRestrictedWarningBinding((LinearLayout) rootView, ageRestrictedContainer,
          ageRestrictedDescription, ageRestrictedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
