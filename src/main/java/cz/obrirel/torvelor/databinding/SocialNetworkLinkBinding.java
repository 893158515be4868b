/*
 * Wraps the social_network_link layout, whose root is itself a FontChangableTextView, so the
 * binding holds that one view twice, as rootView and as socialNetworkLinkFcTextView. inflate
 * builds the layout and hands it to bind, which only checks the root for null and casts it, with
 * no child lookups.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cz.obrirel.cns.widget.FontChangableTextView;
import cz.obrirel.torvelor.R;

public final class SocialNetworkLinkBinding implements ViewBinding {
  @NonNull
  public final FontChangableTextView rootView;

  @NonNull
  public final FontChangableTextView socialNetworkLinkFcTextView;

  public SocialNetworkLinkBinding(@NonNull FontChangableTextView rootView,
      @NonNull FontChangableTextView socialNetworkLinkFcTextView) {
    this.rootView = rootView;
    this.socialNetworkLinkFcTextView = socialNetworkLinkFcTextView;
  }

  @Override
  @NonNull
  public FontChangableTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialNetworkLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialNetworkLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root rather than parent; a true
    // attachToParent then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.social_network_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialNetworkLinkBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields point to the same object; a root of another type fails here with
    // ClassCastException.
    FontChangableTextView socialNetworkLinkFcTextView = (FontChangableTextView) rootView;

    return new SocialNetworkLinkBinding((FontChangableTextView) rootView,
        socialNetworkLinkFcTextView);
  }
}
