/*
 * Gives typed access to the views of the fragment_login layout and creates that binding through
 * static factories. The layout holds a toolbar and a CustomWebView with a progress indicator. It
 * also has a ScrollView error area containing a logo, a title, a subtitle, an error message and a
 * retry button. The layout declares no variables, so the binding only exposes views. The overloads
 * without a component use DataBindingUtil's default and delegate to the deprecated ones.
 * FragmentLoginBindingImpl fills all ten fields from the inflated tree.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;
import cz.obrirel.auth.widget.CustomWebView;

public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ScrollView errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomWebView webView;

  /**
   * Keeps the ten views in the order given; the subclass is responsible for matching each argument
   * to the right view.
   */
  public FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, ScrollView errorLayout, TextView errorMessage, ImageView logo,
      ProgressBar progressIndicator, Button retryButton, TextView subtitle, TextView title,
      Toolbar toolbar, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.logo = logo;
    this.progressIndicator = progressIndicator;
    this.retryButton = retryButton;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // No parent and no attachment, so the fragment or caller decides where the returned root goes.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot true adds the inflated tree to root; the binding refers to the same views
    // either way.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View view) {
    // Uses the default component; the view passed in must be the root inflated from
    // fragment_login.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, Object component) {
    // bind resolves the implementation by layout id; a view from another layout fails the cast.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
