/*
 * Gives typed access to the views of the dialog_account_selection layout. The layout has two
 * LinearLayouts, one for the accounts and one for adding an account, plus a title, a description
 * and a ProgressBar loading indicator. Static inflate and bind factories create the binding either
 * by inflating that layout or from a view already inflated from it. The short overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated ones.
 * DialogAccountSelectionBindingImpl maps the views into the final fields.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

public abstract class DialogAccountSelectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout accounts;

  @NonNull
  public final LinearLayout addAccount;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Only stores the five views; it does no lookup of its own, so a subclass must pass them in the
   * declared order.
   */
  public DialogAccountSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout accounts, LinearLayout addAccount,
      TextView dialogDescription, TextView dialogTitle, ProgressBar loadingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accounts = accounts;
    this.addAccount = addAccount;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.loadingIndicator = loadingIndicator;
  }

  @NonNull
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root.
    return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, R.layout.dialog_account_selection, null, false, component);
  }

  @NonNull
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // Same layout id as the other overload; root is only used for layout parameters and, if
    // attachToRoot is true, as the parent.
    return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, R.layout.dialog_account_selection, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountSelectionBinding bind(@NonNull View view, Object component) {
    // Fails with a cast error if the view was not inflated from dialog_account_selection.
    return (DialogAccountSelectionBinding)bind(component, view, R.layout.dialog_account_selection);
  }
}
