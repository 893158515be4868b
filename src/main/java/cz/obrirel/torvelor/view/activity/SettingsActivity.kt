/*
 * Runs the settings screen: it binds each row to preferences or a listener, shows the signed-in
 * user and syncs the font-size bar and theme spinner with their managers. Changes that need the
 * caller to rebuild its screen are recorded in flags in the companion object. These flags are
 * static, so they survive the recreate() that a theme change triggers. When back or up is pressed
 * with any flag set, all of them are returned as extras with RESULT_OK and then reset.
 */
package cz.obrirel.torvelor.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.torvelor.callbacks.ConfigurableSectionsCoroutine
import app.torvelor.callbacks.MultiClickListener
import app.torvelor.callbacks.SettingsClickListener
import app.torvelor.callbacks.SettingsToggleListener
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.CnsUtil.clickWithDisable
import cz.obrirel.cns.util.FontManager
import cz.obrirel.cns.widget.ThemeSpinner
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ActivitySettingsBinding
import cz.obrirel.torvelor.media.widget.TorvelorMediaMiniPlayer
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsActivity : TorvelorUserActivity() {

    /**
     * These flags are shared by every instance in the process. The two public ones can also be set
     * from outside this class.
     */
    companion object {
        /** request code while opening SettingsActivity*/
        const val REQUEST_CODE_OPEN_SETTINGS = 10201

        /** Extra for changing section in settings */
        const val REQUEST_SECTION_CHANGE = "section_change"

        /** Extras for changing theme in settings */
        const val REQUEST_THEME_CHANGE = "theme_change"

        /** Extras for cache deleted in settings */
        const val REQUEST_CACHE_DELETED = "cache_deleted"

        /** Extras for user changed while opening settings */
        const val REQUEST_USER_CHANGED = "user_changed"

        /** static var. indicates that theme was changed when we open SettingsActivity, needed to determine recreation  */
        private var themeChanged = false

        /** static var. indicates that section was changed when we open SettingsActivity, needed to determine recreation  */
        private var sectionChanged = false

        /** static var. indicates that cache was deleted when we open SettingsActivity, needed to determine recreation  */
        var cacheDeleted = false

        /** static var. indicates that user changed when we open SettingsActivity, needed to determine recreation  */
        private var userChanged = false

        /** static var. indicates that dev tools asked for recreation when we open SettingsActivity, needed to determine recreation  */
        var devToolsRecreate = false

    }

    /**
     * This is null when the inflated layout has no view with this id.
     */
    override fun getMiniPlayerControl(): TorvelorMediaMiniPlayer? = findViewById<TorvelorMediaMiniPlayer>(R.id.media_miniplayer)

    lateinit var binding: ActivitySettingsBinding

    /**
     * Returns false when the layout has no scroll view. When it does, the layout refresh is posted
     * so it runs after the margin change has been applied.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean = binding.settingsScroll?.run {
        setBottomMargin(bottomMargin)
        post {
            invalidate()
            requestLayout()
        }
        true
    } ?: false

    /**
     * The name row is shown when at least one of the two names is non-empty and is hidden
     * otherwise.
     */
    fun showUserProfile(firstName: String?, lastName: String?, accountName: String?) {
        when {
            !lastName.isNullOrEmpty() or !firstName.isNullOrEmpty() -> {
                binding.userProfileName.text = "${firstName} $lastName"
                binding.userProfileName.visibility = View.VISIBLE
            }
            else -> {
                binding.userProfileName.visibility = View.GONE
            }
        }

        // A null account name clears the text rather than leaving an earlier user's value.
        binding.userProfileUsername.text = accountName ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // This assignment overwrites the flag, so an OK result without the extra turns an earlier
        // true back to false.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            devToolsRecreate = data?.getBooleanExtra("dev_tools_recreate", false) ?: false
        }

        // Any OK result for this request counts as a section change; the returned data is not
        // read.
        if (requestCode == 10200
                && resultCode == Activity.RESULT_OK) {
            sectionChanged = true
        }
    }

    override fun onBackPressed() {
        // With no flag set, the default back behaviour finishes the activity without setting a
        // result, so the caller gets RESULT_CANCELED.
        if (themeChanged || sectionChanged || cacheDeleted || userChanged || devToolsRecreate) {
            val returnIntent = Intent().apply {
                putExtra(REQUEST_SECTION_CHANGE, sectionChanged)
                putExtra(REQUEST_THEME_CHANGE, themeChanged)
                putExtra(REQUEST_CACHE_DELETED, cacheDeleted)
                putExtra(REQUEST_USER_CHANGED, userChanged)
                putExtra("dev_tools_recreate", devToolsRecreate)
            }


            // The reset must happen because the flags are static; otherwise the next opening of
            // settings would report these changes again.
            themeChanged = false
            sectionChanged = false
            cacheDeleted = false
            userChanged = false
            devToolsRecreate = false

            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // LiveData delivers its current value as soon as the observer is registered, so the first
        // call is the existing user and is skipped. Only later emissions count as a user change.
        // Each onCreate, including one after recreate(), registers a new observer whose first call
        // is skipped again.
        SznUserProvider.getInstance(this).userLD.observe(this, object : Observer<SznUserProfile?> {
            private var firstEmission = true
            override fun onChanged(t: SznUserProfile?) {
                if (!firstEmission) userChanged = true
                firstEmission = false
            }
        })

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.settings_title)
        }

        val prefs = Prefs.getInstance(this)
        // With no stored value the default is false, so the homepage radio starts checked.
        val radioStateOpenOnDetail = prefs["open_on_detail", false]

        binding.detailRadio.isChecked = radioStateOpenOnDetail
        binding.homepageRadio.isChecked = !radioStateOpenOnDetail

        binding.detailRadio.setOnCheckedChangeListener(SettingsToggleListener(prefs, this, 0))

        binding.detailFrame.setOnClickListener(SettingsClickListener(this, 1))

        binding.homepageRadio.setOnCheckedChangeListener(
                SettingsToggleListener(prefs, this, 1))

        binding.homepageFrame.setOnClickListener(SettingsClickListener(this, 2))

        binding.settingsFeedback.setOnClickListener(SettingsClickListener(this, 3))

        binding.sectionSelect.setOnClickListener(SettingsClickListener(this, 4))

        // This work runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { ConfigurableSectionsCoroutine(this@SettingsActivity).run() }

        // The consent row is shown only when the remote config enables it.
        binding.settingsConsentGroup.visibility = if (RemoteConfig.isCmpEnabled()) View.VISIBLE else View.GONE

        binding.settingsConsentGroup.clickWithDisable {
            CmpDebugSettingsActivity.start(this)
        }

        val fontSize = binding.fontSize

        // The maximum is the count minus one, so every progress value is a valid enum index; for
        // example, four scales give progress values 0 to 3.
        fontSize.max = FontManager.FontScaleEnum.values().size - 1

        // setting up onSeekbarListener for FontSize Settings
        fontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is ignored, so setting the progress in onResume also calls this method and
            // applies the current scale again.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                FontManager.getInstance(fontSize.context).changeFontSize(FontManager.FontScaleEnum.values()[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // no implementation
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // no implementation
            }
        })

        val spinnerLayout = findViewById<FrameLayout>(R.id.spinner_layout)

        findViewById<ThemeSpinner>(R.id.theme_spinner).apply {
            setSpinnerEventsListener(object : ThemeSpinner.OnSpinnerEventsListener {
                // The flag is set before recreate() so the new instance still reports the theme
                // change when the user goes back.
                override fun onThemeChange() {
                    themeChanged = true
                    recreate()
                }

                // While the spinner is open, its background and the surrounding layout are tinted.
                // mutate() keeps the tint from reaching other views that share the same drawable
                // state.
                override fun onSpinnerOpened(spinner: ThemeSpinner) {
                    super.onSpinnerOpened(spinner)
                    val filter = PorterDuffColorFilter(
                            ContextCompat.getColor(this@SettingsActivity, R.color.button_enabled_state),
                            PorterDuff.Mode.SRC_IN
                    )
                    val drawables = listOf(spinner.background, spinnerLayout?.background)

                    drawables.forEach {
                        it?.mutate()?.let { d ->
                            d.colorFilter = filter
                        }
                    }
                }

                // Closing the spinner removes the tint from both backgrounds; the layout may be
                // null if the view is not found.
                override fun onSpinnerClosed(spinner: ThemeSpinner) {
                    listOf(spinner, spinnerLayout).forEach {
                        it?.background?.clearColorFilter()
                    }
                }
            })
        }

        binding.settingsDevTools.setOnClickListener(SettingsClickListener(this, 5))

        binding.settingsCacheDelete.setOnClickListener(
                MultiClickListener(
                        this,
                        prefs,
                        0
                )
        )

        binding.settingsAbout.setOnClickListener(SettingsClickListener(this, 6))
        binding.login.setOnClickListener(SettingsClickListener(this, 7))
        binding.userProfileImage.setOnClickListener(SettingsClickListener(this, 0))
    }

    /**
     * Login results need no handling here, because the profile rows are updated through onUser and
     * onUserProfile.
     */
    override fun onLoginError() {
        // Ignore
    }

    override fun onLoginSuccess(user: SznUserProfile) {
        // Ignore
    }

    /**
     * Both of these steps repeat on every resume, so changes made on other screens show up on
     * return. A scale that is not in the list would give an index of -1.
     */
    override fun onResume() {
        super.onResume()
        val fontScales = FontManager.FontScaleEnum.values()

        // When the font manager has no value yet, NORMAL is used.
        binding.fontSize.progress = fontScales.indexOf(
                FontManager.getInstance(this).obsarvable.value?.fontscale
                        ?: FontManager.FontScaleEnum.NORMAL)
        binding.settingsDevToolsGroup.visibility = if (TorvelorUtil.getDevTools(this).isDevToolsVisibleInProfile) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The up arrow goes through the same path as back, so the change flags are still delivered.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * With no user, the login button is shown and the profile block is hidden.
     */
    override fun onUser(user: SznUserProfile?) {
        binding.userProfile.visibility = if (user != null) View.VISIBLE else View.GONE
        binding.login.visibility = if (user != null) View.GONE else View.VISIBLE
        val firstName = user?.firstName
        val lastName = user?.lastName
        val accountName = user?.user?.accountName
        val avatarUrl = user?.avatarUrl
        showUserProfile(firstName, lastName, accountName)
    }

    /**
     * This fills in the names only and leaves row visibility to onUser.
     */
    override fun onUserProfile(profile: UserInfo?) {
        val firstName = profile?.firstname
        val lastName = profile?.lastname
        val accountName = profile?.accountDisplayName
        val avatarUrl = profile?.avatarUrl
        showUserProfile(firstName, lastName, accountName)
    }
}
