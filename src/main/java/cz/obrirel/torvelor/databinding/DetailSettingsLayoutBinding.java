/*
 * Binds the detail settings panel, whose LinearLayout root holds a close image, a font-size
 * SeekBar and a theme spinner inside its own frame. The inflate overloads build
 * R.layout.detail_settings_layout and pass its root to bind. bind looks up the four ids in order
 * under that root and either returns a binding holding all of them or throws with the first
 * missing id.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cz.obrirel.cns.widget.ThemeSpinner;
import cz.obrirel.torvelor.R;

public final class DetailSettingsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeSettings;

  @NonNull
  public final SeekBar fontSize;

  @NonNull
  public final FrameLayout spinnerLayout;

  @NonNull
  public final ThemeSpinner themeSpinner;

  public DetailSettingsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeSettings, @NonNull SeekBar fontSize,
      @NonNull FrameLayout spinnerLayout, @NonNull ThemeSpinner themeSpinner) {
    this.rootView = rootView;
    this.closeSettings = closeSettings;
    this.fontSize = fontSize;
    this.spinnerLayout = spinnerLayout;
    this.themeSpinner = themeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root; any attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.detail_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailSettingsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first id not found. If close_settings is absent, the method throws at
      // once, and the later ids are never searched.
      id = R.id.close_settings;
      ImageView closeSettings = ViewBindings.findChildViewById(rootView, id);
      if (closeSettings == null) {
        break missingId;
      }

      // Shares the font_size and theme_spinner id names with ActivitySettingsBinding. Lookups are
      // limited to this binding's own root, so each binding gets its own views.
      id = R.id.font_size;
      SeekBar fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.theme_spinner;
      ThemeSpinner themeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast is the only check on the root's type and runs after every child
      // lookup has succeeded.
      return new DetailSettingsLayoutBinding((LinearLayout) rootView, closeSettings, fontSize,
          spinnerLayout, themeSpinner);
    }
    // Reached only through a break; the saved id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
