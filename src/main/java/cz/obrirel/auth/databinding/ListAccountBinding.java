/*
 * Abstract binding base for the account list row. It exposes the row's views, including the nested
 * avatar binding, and holds three bindable variables that subclasses apply through the abstract
 * setters. The static inflate and bind helpers create an instance for the list_account layout or
 * attach one to it. The overloads without a component pass DataBindingUtil's default component.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

public abstract class ListAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView openProfileIcon;

  @NonNull
  public final WidgetUserAvatarBinding userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Read back by the getters; subclasses assign these in their setters before scheduling a rebind.
   */
  @Bindable
  protected AccountViewModel mViewModel;

  @Bindable
  protected boolean mWithDivider;

  @Bindable
  protected boolean mWithOpenProfileIcon;

  /**
   * Views come in already resolved from the layout; the local field count tells the runtime how
   * many observable sources the subclass registers.
   */
  public ListAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountName, ImageView openProfileIcon, WidgetUserAvatarBinding userAvatar,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountName = accountName;
    this.openProfileIcon = openProfileIcon;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  public boolean getWithDivider() {
    return mWithDivider;
  }

  public boolean getWithOpenProfileIcon() {
    return mWithOpenProfileIcon;
  }

  /**
   * Abstract so that the concrete binding decides which dirty bit each variable raises.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  public abstract void setWithDivider(boolean withDivider);

  public abstract void setWithOpenProfileIcon(boolean withOpenProfileIcon);

  /**
   * Inflates list_account and attaches it to root only when attachToRoot is true.
   */
  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The data binding runtime inflates the layout with the given component and returns its
    // binding, typed here as ListAccountBinding.
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ListAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated instead of inflating a new one; the view is
    // expected to come from list_account.
    return (ListAccountBinding)bind(component, view, R.layout.list_account);
  }
}
