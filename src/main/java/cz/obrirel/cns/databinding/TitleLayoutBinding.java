/*
 * Binds the title_layout layout: a LinearLayout root with a TextView title and a divider held as a
 * plain View. bind finds title, then title_divider, below the root and throws a
 * NullPointerException with the resource name of the first missing one. Both inflate variants
 * build the tree and call bind.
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

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so whatever view type carries R.id.title_divider is accepted without a
   * cast failure.
   */
  @NonNull
  public final View titleDivider;

  public TitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull View titleDivider) {
    this.rootView = rootView;
    this.title = title;
    this.titleDivider = titleDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds its id for the error message below.
    int id;
    missingId: {
      id = R.id.title;
      // Example: a layout lacking R.id.title breaks out here before title_divider is looked at, so
      // the error names title even if the divider is missing too.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_divider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      return new TitleLayoutBinding((LinearLayout) rootView, title, titleDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
