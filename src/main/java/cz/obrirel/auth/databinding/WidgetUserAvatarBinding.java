/*
 * Abstract binding base for the user avatar widget. It exposes the avatar image and three badge
 * icons and holds four nullable bindable values that subclasses apply through the abstract
 * setters. The badge flags are boxed Booleans, so each can be null as well as true or false. The
 * static inflate and bind helpers create an instance for the widget_user_avatar layout or attach
 * one to it, using DataBindingUtil's default component when none is given.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

public abstract class WidgetUserAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ImageView unauthorizedIcon;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView warningIcon;

  /**
   * These are read back by the getters. Any of them may be null, and subclasses must handle that
   * when they apply the values to the views.
   */
  @Bindable
  protected String mAvatarImageUrl;

  @Bindable
  protected Boolean mHasWarning;

  @Bindable
  protected Boolean mIsAuthorized;

  @Bindable
  protected Boolean mIsPremium;

  /**
   * Views come in already resolved from the layout; the local field count tells the runtime how
   * many observable sources the subclass registers.
   */
  public WidgetUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView premiumIcon, ImageView unauthorizedIcon, ImageView userAvatar,
      ImageView warningIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.premiumIcon = premiumIcon;
    this.unauthorizedIcon = unauthorizedIcon;
    this.userAvatar = userAvatar;
    this.warningIcon = warningIcon;
  }

  @Nullable
  public String getAvatarImageUrl() {
    return mAvatarImageUrl;
  }

  @Nullable
  public Boolean getHasWarning() {
    return mHasWarning;
  }

  @Nullable
  public Boolean getIsAuthorized() {
    return mIsAuthorized;
  }

  @Nullable
  public Boolean getIsPremium() {
    return mIsPremium;
  }

  /**
   * Abstract so that the concrete binding chooses which dirty bit each value raises.
   */
  public abstract void setAvatarImageUrl(@Nullable String avatarImageUrl);

  public abstract void setHasWarning(@Nullable Boolean hasWarning);

  public abstract void setIsAuthorized(@Nullable Boolean isAuthorized);

  public abstract void setIsPremium(@Nullable Boolean isPremium);

  /**
   * Inflates widget_user_avatar and attaches it to root only when attachToRoot is true.
   */
  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WidgetUserAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime inflates the layout with the given component and returns its
    // binding, typed here as WidgetUserAvatarBinding.
    return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, R.layout.widget_user_avatar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WidgetUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WidgetUserAvatarBinding>inflateInternal(inflater, R.layout.widget_user_avatar, null, false, component);
  }

  @Deprecated
  @NonNull
  public static WidgetUserAvatarBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated instead of inflating a new one; the view is
    // expected to come from widget_user_avatar.
    return (WidgetUserAvatarBinding)bind(component, view, R.layout.widget_user_avatar);
  }
}
