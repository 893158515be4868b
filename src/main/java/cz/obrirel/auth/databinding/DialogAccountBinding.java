/*
 * Abstract data-binding class for the dialog_account layout: it holds the account dialog's views,
 * the binding of the included active-account row, and the bound AccountDialogViewModel. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_account, filling in DataBindingUtil's default component when none is given. The
 * concrete subclass maps the views, implements setViewModel and recomputes the views when the view
 * model's values change.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel;

public abstract class DialogAccountBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView accountDialog;

  @NonNull
  public final View accountListDivider;

  /**
   * Binding of the included list_account layout rather than a view; its root view is the
   * active-account row.
   */
  @NonNull
  public final ListAccountBinding activeAccount;

  @NonNull
  public final LinearLayout activeAccountButtons;

  @NonNull
  public final LinearLayout addAccount;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout customAccountActions;

  @NonNull
  public final MaterialButton logOutButton;

  @NonNull
  public final MaterialButton logOutUnauthrorizedButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout otherAccounts;

  @NonNull
  public final MaterialButton reloginButton;

  @NonNull
  public final TextView unauthorizedMessage;

  @NonNull
  public final MaterialButton warningButton;

  /**
   * Stored by the subclass's setViewModel and returned by getViewModel; null until a view model is
   * set.
   */
  @Bindable
  protected AccountDialogViewModel mViewModel;

  /**
   * The view arguments arrive in the same order as the fields; _localFieldCount is the number of
   * observable sources the subclass tracks.
   */
  public DialogAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView accountDialog, View accountListDivider, ListAccountBinding activeAccount,
      LinearLayout activeAccountButtons, LinearLayout addAccount, ImageButton closeButton,
      LinearLayout customAccountActions, MaterialButton logOutButton,
      MaterialButton logOutUnauthrorizedButton, ImageView logoImage, LinearLayout otherAccounts,
      MaterialButton reloginButton, TextView unauthorizedMessage, MaterialButton warningButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDialog = accountDialog;
    this.accountListDivider = accountListDivider;
    this.activeAccount = activeAccount;
    this.activeAccountButtons = activeAccountButtons;
    this.addAccount = addAccount;
    this.closeButton = closeButton;
    this.customAccountActions = customAccountActions;
    this.logOutButton = logOutButton;
    this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
    this.logoImage = logoImage;
    this.otherAccounts = otherAccounts;
    this.reloginButton = reloginButton;
    this.unauthorizedMessage = unauthorizedMessage;
    this.warningButton = warningButton;
  }

  /**
   * The implementation stores the view model, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable AccountDialogViewModel viewModel);

  @Nullable
  public AccountDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root no parent takes part in inflation, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<DialogAccountBinding>inflateInternal(inflater, R.layout.dialog_account, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root.
    return ViewDataBinding.<DialogAccountBinding>inflateInternal(inflater, R.layout.dialog_account, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of a dialog_account layout.
    return (DialogAccountBinding)bind(component, view, R.layout.dialog_account);
  }
}
