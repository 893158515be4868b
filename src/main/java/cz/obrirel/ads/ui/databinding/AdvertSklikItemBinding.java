/*
 * Binds the advert_sklik_item layout, a LinearLayout root holding a text view and a title view, so
 * callers use typed fields instead of repeated view lookups. Both inflate overloads build the view
 * tree and pass its root to bind, which finds each child by ID and throws if one is missing.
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

public final class AdvertSklikItemBinding implements ViewBinding {

  /**
   * The view that is returned when calling {@link #getRoot()}
   */
  @NonNull
  public final LinearLayout root;

  public final TextView advertSklikText;
  public final TextView advertSklikTitle;

  public AdvertSklikItemBinding(LinearLayout rootView, TextView advertSklikText,
      TextView advertSklikTitle) {
    this.root = rootView;
    this.advertSklikText = advertSklikText;
    this.advertSklikTitle = advertSklikTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdvertSklikItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertSklikItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the new root rather than the
    // parent, and bind needs that root. Attaching is then done by hand, so a true flag with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.advert_sklik_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertSklikItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break, id names the first missing view for
    // the error message.
    missingId: {
      id = R.id.advert_sklik_text;
      TextView advertSklikText = ViewBindings.findChildViewById(rootView, id);
      if (advertSklikText == null) {
        break missingId;
      }

      id = R.id.advert_sklik_title;
      TextView advertSklikTitle = ViewBindings.findChildViewById(rootView, id);
      if (advertSklikTitle == null) {
        break missingId;
      }

      return new AdvertSklikItemBinding((LinearLayout) rootView, advertSklikText, advertSklikTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
