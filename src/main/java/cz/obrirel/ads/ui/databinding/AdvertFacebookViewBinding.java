/*
 * Binds the advert_facebook_view layout for a native advert: title, body and social-context text
 * views, a call-to-action button, two LinearLayouts for the text block and the choice badge, and
 * an inner main layout. The inflate overloads inflate the layout and hand the root to bind. bind
 * takes the root as the ad unit, then looks up the seven children by ID in a fixed order; the
 * first one missing stops the lookup and raises a NullPointerException carrying its resource name.
 * When all are found the binding holds the root twice, once as rootView and once as adUnit.
 */
package cz.obrirel.ads.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.ads.ui.R;

public final class AdvertFacebookViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same object as rootView rather than a separate child; bind does not look it up by ID, so
   * it cannot be the cause of a missing-view error.
   */
  @NonNull
  public final RelativeLayout adUnit;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView nativeAdBody;

  @NonNull
  public final Button nativeAdCallToAction;

  @NonNull
  public final TextView nativeAdSocialContext;

  @NonNull
  public final TextView nativeAdTitle;

  @NonNull
  public final LinearLayout nativeAdchoiceLayout;

  @NonNull
  public final LinearLayout nativeTextLayout;

  public AdvertFacebookViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adUnit, @NonNull RelativeLayout mainLayout,
      @NonNull TextView nativeAdBody, @NonNull Button nativeAdCallToAction,
      @NonNull TextView nativeAdSocialContext, @NonNull TextView nativeAdTitle,
      @NonNull LinearLayout nativeAdchoiceLayout, @NonNull LinearLayout nativeTextLayout) {
    this.rootView = rootView;
    this.adUnit = adUnit;
    this.mainLayout = mainLayout;
    this.nativeAdBody = nativeAdBody;
    this.nativeAdCallToAction = nativeAdCallToAction;
    this.nativeAdSocialContext = nativeAdSocialContext;
    this.nativeAdTitle = nativeAdTitle;
    this.nativeAdchoiceLayout = nativeAdchoiceLayout;
    this.nativeTextLayout = nativeTextLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertFacebookViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertFacebookViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; attaching happens only
    // through the flag, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.advert_facebook_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertFacebookViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run from main_layout to native_text_layout; breaking out at any step skips the
    // constructor, and id then names the view that was missing.
    missingId: {
      // The root layout itself is the ad unit
      RelativeLayout adUnit = (RelativeLayout) rootView;

      // The adUnit cast above has already run, so a root that is not a RelativeLayout throws
      // ClassCastException before any child is looked up.
      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.native_ad_body;
      TextView nativeAdBody = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdBody == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      Button nativeAdCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdCallToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_social_context;
      TextView nativeAdSocialContext = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdSocialContext == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      id = R.id.native_adchoice_layout;
      LinearLayout nativeAdchoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdchoiceLayout == null) {
        break missingId;
      }

      id = R.id.native_text_layout;
      LinearLayout nativeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeTextLayout == null) {
        break missingId;
      }

      // adUnit and the rootView argument are one view, so a change made through either field shows
      // up through the other.
      return new AdvertFacebookViewBinding((RelativeLayout) rootView, adUnit, mainLayout,
          nativeAdBody, nativeAdCallToAction, nativeAdSocialContext, nativeAdTitle,
          nativeAdchoiceLayout, nativeTextLayout);
    }
    // getResourceName gives the full name in the form package:type/entry, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
