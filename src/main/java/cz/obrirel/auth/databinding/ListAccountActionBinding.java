/*
 * Gives typed access to the list_account_action layout, an icon and a title, and holds its
 * ActionViewModel variable. The model is stored in a protected @Bindable field and exposed by a
 * plain getter. Setting it goes through the abstract setViewModel, so an implementation can flag a
 * rebind. The inflate and bind factories resolve to list_account_action, and the short overloads
 * supply DataBindingUtil's default component.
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
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel;

public abstract class ListAccountActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionTitle;

  @Bindable
  protected ActionViewModel mViewModel;

  /**
   * Stores the icon and title views; the observed-field count goes to ViewDataBinding unchanged.
   */
  public ListAccountActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, TextView actionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.actionTitle = actionTitle;
  }

  /**
   * An implementation has to store the model and schedule a rebind, because nothing else updates
   * the views from it.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);

  @Nullable
  public ActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Returns a detached root; the caller adds it to a list or container.
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, null, false, component);
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the action view is added to root during inflation.
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, root, attachToRoot, component);
  }

  @NonNull
  public static ListAccountActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountActionBinding bind(@NonNull View view, Object component) {
    // Works only on a view inflated from list_account_action; any other layout fails the cast.
    return (ListAccountActionBinding)bind(component, view, R.layout.list_account_action);
  }
}
