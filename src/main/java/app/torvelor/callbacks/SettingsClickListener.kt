/*
 * Handles clicks on SettingsActivity rows by a fixed action code given when the listener is built.
 * Codes 0 to 6 open the account dialog, flip one of the two radios, or launch feedback, section
 * configuration, developer tools or the about screen. Every other code starts login with the auth
 * scope and the theme taken from the clicked view. Only the login branch uses the view, and it
 * requires the view to be non-null.
 */
package app.torvelor.callbacks

import android.content.Intent
import android.view.View
import cz.obrirel.about.AboutActivity
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.feedback.FeedbackRouteActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.sectionconfig.SectionConfigureActivity
import cz.obrirel.torvelor.view.activity.DevToolsActivity
import cz.obrirel.torvelor.view.activity.SettingsActivity

class SettingsClickListener(
    private val activity: SettingsActivity,
    private val action: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The account dialog opens only for a signed-in user; with no user, the click does
                // nothing.
                if (SznUserProvider.getInstance(activity).userLD.value?.user != null) {
                    SznAccountDialog(
                        activity,
                        activity,
                        dialogTheme = R.style.TorvelorAccountTheme
                    ).showDialog()
                }
            }

            // This only flips detailRadio; any checked-change listener on that radio then runs
            // with the new state.
            1 -> activity.binding.detailRadio.isChecked =
                !activity.binding.detailRadio.isChecked

            2 -> activity.binding.homepageRadio.isChecked =
                !activity.binding.homepageRadio.isChecked

            // The first action of the default feedback section is cast to an Intent, so an empty
            // action list or a non-Intent first action throws.
            3 ->
                activity.startActivity(
                    FeedbackRouteActivity.getDefaultFeedbackSection(
                        activity,
                        "torvelor"
                    ).actions[0] as Intent
                )

            // The result comes back to the activity tagged with request code 10200.
            4 -> activity.startActivityForResult(
                Intent(activity, SectionConfigureActivity::class.java),
                10200
            )

            5 -> DevToolsActivity.startActivityForResult(activity)

            6 -> AboutActivity.IntentBuilder()
                .addLogo(cz.obrirel.cns.R.mipmap.ic_launcher)
                .addTitleSubtitle(
                    activity.getString(R.string.lib_version_app),
                    "5.0.4"
                )
                .addLink(
                    activity.getString(R.string.lib_next_app),
                    "https://apps.example/"
                )
                .addSection(activity.getString(R.string.lib_privacy_title))
                .addLink(
                    activity.getString(R.string.lib_terms_and_conditions),
                    "https://info.example/smluvni-podminky/"
                )
                .addLink(
                    activity.getString(R.string.lib_data_protection),
                    "https://info.example/ochrana-udaju/"
                )
                .addSection(activity.getString(R.string.lib_general_title))
                .addTitleSubtitle(
                    activity.getString(R.string.lib_copyright),
                    activity.getString(R.string.settings_footer)
                )
                .addHtmlTitleSubtitle(
                    R.string.settings_contacts_title,
                    R.string.settings_contacts
                )
                .launch(activity)

            else -> SznUserProvider.getInstance(activity).login(
                activity,
                activity.getString(R.string.auth_scope),
                CnsUtil.getAuthThemeMode(view!!.context),
                activity.sourceComponent
            )
        }
    }
}
