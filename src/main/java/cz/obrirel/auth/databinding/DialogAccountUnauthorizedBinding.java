/*
 * Gives typed access to the views of the dialog_account_unauthorized layout and holds its
 * AccountViewModel variable. The layout nests a list_account layout, so activeAccount is a
 * ListAccountBinding rather than a plain view. There are also a close button, a relogin button, a
 * log-out button, a logo and a message text. The view model field is set only through the abstract
 * setViewModel, so that the implementation can mark itself dirty and schedule a rebind. The
 * inflate and bind factories mirror those of the other bindings and resolve to the
 * dialog_account_unauthorized layout.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

public abstract class DialogAccountUnauthorizedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accountDialog;

  /**
   * Binding of the nested list_account layout; its views are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final ListAccountBinding activeAccount;

  @NonNull
  public final LinearLayout activeAccountButtons;

  @NonNull
  public final ImageButton closeButton;

  /**
   * The field name is spelled logOutUnauthrorizedButton and matches the view id in the layout, so
   * renaming one needs renaming the other.
   */
  @NonNull
  public final MaterialButton logOutUnauthrorizedButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final MaterialButton reloginButton;

  @NonNull
  public final TextView unauthorizedMessage;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * The parent receives _localFieldCount; the implementation passes 2 for the two sources it
   * observes.
   */
  public DialogAccountUnauthorizedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout accountDialog, ListAccountBinding activeAccount,
      LinearLayout activeAccountButtons, ImageButton closeButton,
      MaterialButton logOutUnauthrorizedButton, ImageView logoImage,
      MaterialButton reloginButton, TextView unauthorizedMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDialog = accountDialog;
    this.activeAccount = activeAccount;
    this.activeAccountButtons = activeAccountButtons;
    this.closeButton = closeButton;
    this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
    this.logoImage = logoImage;
    this.reloginButton = reloginButton;
    this.unauthorizedMessage = unauthorizedMessage;
  }

  /**
   * Implementations must store the model, flag the change and request a rebind; assigning
   * mViewModel directly would not refresh the views.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates without a parent; the nested list_account binding is created in the same pass.
    return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, R.layout.dialog_account_unauthorized, null, false, component);
  }

  @NonNull
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, R.layout.dialog_account_unauthorized, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountUnauthorizedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountUnauthorizedBinding bind(@NonNull View view, Object component) {
    // The cast holds only for views inflated from dialog_account_unauthorized.
    return (DialogAccountUnauthorizedBinding)bind(component, view, R.layout.dialog_account_unauthorized);
  }
}
