/*
 * Gives typed access to the views of the dialog_account_remove layout, which are a title, a
 * description and a LinearLayout for the apps holding the account. Each view is held in a final
 * field. Static factories either inflate the layout or attach to a view that was already inflated
 * from it. The overloads without a component argument pass DataBindingUtil's default component on
 * to their deprecated counterparts, which do the work. DialogAccountRemoveBindingImpl fills the
 * fields from the view tree.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

public abstract class DialogAccountRemoveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appsWithAccount;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Stores the views exactly as the subclass passes them in and forwards the component, root and
   * observed-field count to ViewDataBinding.
   */
  public DialogAccountRemoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appsWithAccount, TextView dialogDescription, TextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsWithAccount = appsWithAccount;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent and attachToRoot false give a detached root view, which the caller must add to
    // a container or dialog itself.
    return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, R.layout.dialog_account_remove, null, false, component);
  }

  @NonNull
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated views are added to root and the binding still refers
    // to the dialog_account_remove tree.
    return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, R.layout.dialog_account_remove, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountRemoveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountRemoveBinding bind(@NonNull View view, Object component) {
    // The view must come from dialog_account_remove; the cast relies on bind building the
    // implementation for that layout id.
    return (DialogAccountRemoveBinding)bind(component, view, R.layout.dialog_account_remove);
  }
}
