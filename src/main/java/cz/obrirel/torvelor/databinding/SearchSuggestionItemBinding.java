/*
 * Binds search_suggestion_item, a layout whose root is a single TextView. bind performs no child
 * lookups and stores that TextView as both rootView and suggestionItem; its only checks are an
 * explicit null test on the root and the TextView cast.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.torvelor.R;

public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView suggestionItem;

  public SearchSuggestionItemBinding(@NonNull TextView rootView,
      @NonNull TextView suggestionItem) {
    this.rootView = rootView;
    this.suggestionItem = suggestionItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException. Because the root is the only
    // view, there is no missing-id path like the one in layouts with children.
    TextView suggestionItem = (TextView) rootView;

    return new SearchSuggestionItemBinding((TextView) rootView, suggestionItem);
  }
}
