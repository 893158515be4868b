/*
 * Hosts the account onboarding in a full-screen dialog and turns its single result into a callback
 * and a dismiss. The onboarding is added to a plain frame only on first creation, and after
 * recreation the child fragment manager restores it. The result listener is registered again on
 * every view creation and is bound to the view's lifecycle, so it never outlives the view.
 */
package cz.obrirel.torvelor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.app.onboarding.OnBoardingFragment
import cz.obrirel.auth.app.onboarding.setFragmentResultListener
import cz.obrirel.cns.user.IUserActivity
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.util.TorvelorSznUserSourceComponents

/**
 * The login as a full-screen dialog: it holds the account onboarding ([OnBoardingFragment]), where
 * the reader picks one of the accounts or logs in. Once an account is picked or logged in (and made
 * the default one), [onLoginCompleteListener] runs and the dialog closes; its close button just
 * closes it.
 */
class SznLoginFragment : DialogFragment() {

    /** Opened from the onboarding: the login statistics name the onboarding as its place. */
    var in_onboarding = false

    /**
     * The caller sets this after construction. Being a plain field, it is not restored when the
     * system recreates the dialog, and it is then null.
     */
    var onLoginCompleteListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the app's own theme, with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.szn_login_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // The host activity must implement IUserActivity, or this cast throws.
            val userActivity = requireActivity() as IUserActivity
            // The statistics name MainActivityOnboarding when in_onboarding is set, and otherwise
            // the host's own source component.
            val component = if (in_onboarding) MainActivityOnboarding::class.java.simpleName else userActivity.sourceComponent
            val extras = LoginActivityExtras(
                userActivity.userAuthScope,
                SznLoginStats(TorvelorSznUserSourceComponents.APP_SZN_LOGIN_STATS_SOURCE, component),
                themeMode = CnsUtil.getAuthThemeMode(requireContext()),
            )
            childFragmentManager.beginTransaction()
                .replace(view.id, OnBoardingFragment.newInstance(extras, REQUEST_KEY))
                .commit()
        }
        childFragmentManager.setFragmentResultListener(REQUEST_KEY, viewLifecycleOwner) { result ->
            if (result !is OnBoardingFragment.Result.Dismissed) {
                onLoginCompleteListener?.invoke()
            }
            // The dialog is dismissed for every result, including Dismissed, which only skips the
            // callback.
            dismiss()
        }
    }

    private companion object {
        const val REQUEST_KEY = "SznLoginFragment"
    }
}
