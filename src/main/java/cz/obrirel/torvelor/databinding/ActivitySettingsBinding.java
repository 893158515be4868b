/*
 * Holds direct references to the views of the settings screen layout, so callers can reach each
 * one without their own findViewById calls. Either inflate overload builds the view tree from
 * R.layout.activity_settings and passes its root to bind. bind looks up every required id beneath
 * that root in a fixed order and hands the results to the constructor. An instance keeps no state
 * beyond these final view references, all set at construction. A root that is not a FrameLayout,
 * or that lacks any listed id, makes bind throw instead of returning a partly filled binding.
 */
package cz.obrirel.torvelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import cz.obrirel.cns.widget.ThemeSpinner;
import cz.obrirel.cns.widget.UserAvatarImageLayout;
import cz.obrirel.torvelor.R;

/**
 * As a ViewBinding, getRoot is the view a caller passes to setContentView or adds to a container;
 * every other field is a descendant of that root found by bind.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to FrameLayout, so this never
   * holds another view type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout darkSection;

  @NonNull
  public final ProgressBar deleteProgress;

  @NonNull
  public final RelativeLayout detailFrame;

  @NonNull
  public final RadioButton detailRadio;

  @NonNull
  public final TextView detailRadioLabel;

  @NonNull
  public final LinearLayout fontSection;

  @NonNull
  public final SeekBar fontSize;

  @NonNull
  public final RelativeLayout homepageFrame;

  @NonNull
  public final RadioButton homepageRadio;

  @NonNull
  public final TextView homepageRadioLabel;

  @NonNull
  public final TextView login;

  @NonNull
  public final FrameLayout loginWrap;

  @NonNull
  public final TextView lookLabel;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TextView sectionSelect;

  @NonNull
  public final FrameLayout sectionSelectGroup;

  @NonNull
  public final TextView sectionsLabel;

  @NonNull
  public final TextView settingsAbout;

  @NonNull
  public final FrameLayout settingsAboutGroup;

  @NonNull
  public final TextView settingsCacheDelete;

  @NonNull
  public final FrameLayout settingsCacheDeleteGroup;

  @NonNull
  public final TextView settingsConsent;

  @NonNull
  public final FrameLayout settingsConsentGroup;

  @NonNull
  public final TextView settingsDevTools;

  @NonNull
  public final FrameLayout settingsDevToolsGroup;

  @NonNull
  public final TextView settingsFeedback;

  @NonNull
  public final FrameLayout settingsFeedbackGroup;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final NestedScrollView settingsScroll;

  @NonNull
  public final FrameLayout spinnerLayout;

  @NonNull
  public final ThemeSpinner themeSpinner;

  /**
   * This is the AndroidX appcompat Toolbar, not android.widget.Toolbar, which matters to code that
   * passes it to setSupportActionBar or casts it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout userProfile;

  @NonNull
  public final UserAvatarImageLayout userProfileImage;

  @NonNull
  public final TextView userProfileName;

  @NonNull
  public final TextView userProfileUsername;

  public ActivitySettingsBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout darkSection, @NonNull ProgressBar deleteProgress,
      @NonNull RelativeLayout detailFrame, @NonNull RadioButton detailRadio,
      @NonNull TextView detailRadioLabel, @NonNull LinearLayout fontSection,
      @NonNull SeekBar fontSize, @NonNull RelativeLayout homepageFrame,
      @NonNull RadioButton homepageRadio, @NonNull TextView homepageRadioLabel,
      @NonNull TextView login, @NonNull FrameLayout loginWrap, @NonNull TextView lookLabel,
      @NonNull RelativeLayout mainContent, @NonNull TextView sectionSelect,
      @NonNull FrameLayout sectionSelectGroup, @NonNull TextView sectionsLabel,
      @NonNull TextView settingsAbout, @NonNull FrameLayout settingsAboutGroup,
      @NonNull TextView settingsCacheDelete, @NonNull FrameLayout settingsCacheDeleteGroup,
      @NonNull TextView settingsConsent, @NonNull FrameLayout settingsConsentGroup,
      @NonNull TextView settingsDevTools, @NonNull FrameLayout settingsDevToolsGroup,
      @NonNull TextView settingsFeedback, @NonNull FrameLayout settingsFeedbackGroup,
      @NonNull LinearLayout settingsLayout, @NonNull NestedScrollView settingsScroll,
      @NonNull FrameLayout spinnerLayout, @NonNull ThemeSpinner themeSpinner,
      @NonNull Toolbar toolbar, @NonNull LinearLayout userProfile,
      @NonNull UserAvatarImageLayout userProfileImage, @NonNull TextView userProfileName,
      @NonNull TextView userProfileUsername) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.darkSection = darkSection;
    this.deleteProgress = deleteProgress;
    this.detailFrame = detailFrame;
    this.detailRadio = detailRadio;
    this.detailRadioLabel = detailRadioLabel;
    this.fontSection = fontSection;
    this.fontSize = fontSize;
    this.homepageFrame = homepageFrame;
    this.homepageRadio = homepageRadio;
    this.homepageRadioLabel = homepageRadioLabel;
    this.login = login;
    this.loginWrap = loginWrap;
    this.lookLabel = lookLabel;
    this.mainContent = mainContent;
    this.sectionSelect = sectionSelect;
    this.sectionSelectGroup = sectionSelectGroup;
    this.sectionsLabel = sectionsLabel;
    this.settingsAbout = settingsAbout;
    this.settingsAboutGroup = settingsAboutGroup;
    this.settingsCacheDelete = settingsCacheDelete;
    this.settingsCacheDeleteGroup = settingsCacheDeleteGroup;
    this.settingsConsent = settingsConsent;
    this.settingsConsentGroup = settingsConsentGroup;
    this.settingsDevTools = settingsDevTools;
    this.settingsDevToolsGroup = settingsDevToolsGroup;
    this.settingsFeedback = settingsFeedback;
    this.settingsFeedbackGroup = settingsFeedbackGroup;
    this.settingsLayout = settingsLayout;
    this.settingsScroll = settingsScroll;
    this.spinnerLayout = spinnerLayout;
    this.themeSpinner = themeSpinner;
    this.toolbar = toolbar;
    this.userProfile = userProfile;
    this.userProfileImage = userProfileImage;
    this.userProfileName = userProfileName;
    this.userProfileUsername = userProfileUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call, so repeated calls never re-inflate or re-bind.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false; without a parent the root's layout_*
    // attributes get no layout params, and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout params for that parent's type even
   * when attachToParent is false.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the returned view is the layout root itself; with true the inflater
    // would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching happens here instead; when attachToParent is true, parent must be non-null because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so when bind throws for a missing id, the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere, as long as it is a FrameLayout with every listed id
   * beneath it. For example, a root that has appbar but lacks dark_section fails at the second
   * lookup, and dark_section is named in the message.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Assigned before each search, so after a break it holds exactly the id that was not found.
    int id;
    // Any break skips the constructor call and falls through to the error path below, so the
    // method either returns a complete binding or throws.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure; when several ids are
      // absent, only the earliest one in this sequence is reported.
      id = R.id.appbar;
      // ViewBindings.findChildViewById searches each child of rootView and its subtree, not
      // rootView itself, and returns the first match in child order. It returns null when rootView
      // is not a ViewGroup, which ends binding at this first lookup.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.dark_section;
      FrameLayout darkSection = ViewBindings.findChildViewById(rootView, id);
      if (darkSection == null) {
        break missingId;
      }

      id = R.id.deleteProgress;
      ProgressBar deleteProgress = ViewBindings.findChildViewById(rootView, id);
      if (deleteProgress == null) {
        break missingId;
      }

      id = R.id.detail_frame;
      RelativeLayout detailFrame = ViewBindings.findChildViewById(rootView, id);
      if (detailFrame == null) {
        break missingId;
      }

      id = R.id.detail_radio;
      RadioButton detailRadio = ViewBindings.findChildViewById(rootView, id);
      if (detailRadio == null) {
        break missingId;
      }

      id = R.id.detail_radio_label;
      TextView detailRadioLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailRadioLabel == null) {
        break missingId;
      }

      id = R.id.font_section;
      LinearLayout fontSection = ViewBindings.findChildViewById(rootView, id);
      if (fontSection == null) {
        break missingId;
      }

      id = R.id.font_size;
      // The font_size id is also bound by DetailSettingsLayoutBinding; each lookup is limited to
      // the root given to bind, so the two bindings do not pick up each other's SeekBar.
      SeekBar fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.homepage_frame;
      RelativeLayout homepageFrame = ViewBindings.findChildViewById(rootView, id);
      if (homepageFrame == null) {
        break missingId;
      }

      id = R.id.homepage_radio;
      RadioButton homepageRadio = ViewBindings.findChildViewById(rootView, id);
      if (homepageRadio == null) {
        break missingId;
      }

      id = R.id.homepage_radio_label;
      TextView homepageRadioLabel = ViewBindings.findChildViewById(rootView, id);
      if (homepageRadioLabel == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginWrap;
      FrameLayout loginWrap = ViewBindings.findChildViewById(rootView, id);
      if (loginWrap == null) {
        break missingId;
      }

      id = R.id.look_label;
      TextView lookLabel = ViewBindings.findChildViewById(rootView, id);
      if (lookLabel == null) {
        break missingId;
      }

      id = R.id.main_content;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.section_select;
      TextView sectionSelect = ViewBindings.findChildViewById(rootView, id);
      if (sectionSelect == null) {
        break missingId;
      }

      id = R.id.section_select_group;
      FrameLayout sectionSelectGroup = ViewBindings.findChildViewById(rootView, id);
      if (sectionSelectGroup == null) {
        break missingId;
      }

      id = R.id.sections_label;
      TextView sectionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionsLabel == null) {
        break missingId;
      }

      id = R.id.settings_about;
      TextView settingsAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAbout == null) {
        break missingId;
      }

      id = R.id.settings_about_group;
      FrameLayout settingsAboutGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsAboutGroup == null) {
        break missingId;
      }

      id = R.id.settings_cache_delete;
      TextView settingsCacheDelete = ViewBindings.findChildViewById(rootView, id);
      if (settingsCacheDelete == null) {
        break missingId;
      }

      id = R.id.settings_cache_delete_group;
      FrameLayout settingsCacheDeleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsCacheDeleteGroup == null) {
        break missingId;
      }

      id = R.id.settings_consent;
      TextView settingsConsent = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsent == null) {
        break missingId;
      }

      id = R.id.settings_consent_group;
      FrameLayout settingsConsentGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsConsentGroup == null) {
        break missingId;
      }

      id = R.id.settings_dev_tools;
      TextView settingsDevTools = ViewBindings.findChildViewById(rootView, id);
      if (settingsDevTools == null) {
        break missingId;
      }

      id = R.id.settings_dev_tools_group;
      FrameLayout settingsDevToolsGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsDevToolsGroup == null) {
        break missingId;
      }

      id = R.id.settings_feedback;
      TextView settingsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (settingsFeedback == null) {
        break missingId;
      }

      id = R.id.settings_feedback_group;
      FrameLayout settingsFeedbackGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingsFeedbackGroup == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settings_scroll;
      NestedScrollView settingsScroll = ViewBindings.findChildViewById(rootView, id);
      if (settingsScroll == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.theme_spinner;
      // The generic result is cast to the declared type on assignment. A view with this id but
      // another class throws ClassCastException here instead of taking the missing-id path.
      ThemeSpinner themeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_profile;
      LinearLayout userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      UserAvatarImageLayout userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.user_profile_name;
      TextView userProfileName = ViewBindings.findChildViewById(rootView, id);
      if (userProfileName == null) {
        break missingId;
      }

      id = R.id.user_profile_username;
      TextView userProfileUsername = ViewBindings.findChildViewById(rootView, id);
      if (userProfileUsername == null) {
        // Last required view; getting past this check means every lookup above found its view.
        break missingId;
      }

      // The cast to FrameLayout is the only type check on the root. It runs after all child
      // lookups succeed, so a root of another type throws ClassCastException here.
      return new ActivitySettingsBinding((FrameLayout) rootView, appbar, darkSection, deleteProgress,
          detailFrame, detailRadio, detailRadioLabel, fontSection, fontSize, homepageFrame,
          homepageRadio, homepageRadioLabel, login, loginWrap, lookLabel, mainContent, sectionSelect,
          sectionSelectGroup, sectionsLabel, settingsAbout, settingsAboutGroup, settingsCacheDelete,
          settingsCacheDeleteGroup, settingsConsent, settingsConsentGroup, settingsDevTools,
          settingsDevToolsGroup, settingsFeedback, settingsFeedbackGroup, settingsLayout,
          settingsScroll, spinnerLayout, themeSpinner, toolbar, userProfile, userProfileImage,
          userProfileName, userProfileUsername);
    }
    // Reached only through a break; getResourceName turns the saved id into its full
    // package:type/entry name, so the message shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, not as a resource exception, which matters to
    // any caller that catches them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
