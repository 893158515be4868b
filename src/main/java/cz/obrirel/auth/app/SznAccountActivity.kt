/*
 * Runs one login. onCreate reads the launch extras, applies the theme, gets the account manager
 * named in them and the login view model, then shows the login page. The view model's token and
 * error LiveData go to AuthResultHandler. The companion functions store the account from a token
 * and hand the stored user back to the caller. accountResponse is set only when the intent carries
 * the system's request, and it is answered at most once: with the account in publishAccount, or as
 * cancelled in finish. Back presses go first to the callbacks that login pages register.
 */
package cz.obrirel.auth.app

import account.ui.AuthResultHandler
import account.ui.DialogClickListener
import account.ui.LoginFactoryProvider
import account.ui.addAccountCoroutine
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResultContract
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.app.login.viewmodel.ILoginViewModel
import cz.obrirel.auth.app.login.viewmodel.LoginViewModel
import cz.obrirel.auth.obtainLoginActivityExtras
import cz.obrirel.auth.token.Token
import kotlinx.coroutines.launch

/**
 * Přihlašovací aktivita: zobrazí [LoginFragment] s OAuth stránkou, získaný token uloží jako účet
 * (a nastaví ho jako výchozí) a vrátí uživatele volající aktivitě (viz [LoginActivityResultContract]),
 * nebo systému, otevřel-li ji authenticator (přidání účtu z nastavení systému).
 */
class SznAccountActivity : AppCompatActivity(), IBackKeyHandler {

    /**
     * Picked from the launch extras in onCreate: Dark forces night resources for this activity
     * only, and anything else forces day ones, whatever the system setting.
     */
    enum class ThemeMode { Light, Dark }

    private val backKeyCallbacks = ArrayList<IBackKeyCallback>()

    /**
     * All three are set in onCreate, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var loginActivityExtras: LoginActivityExtras
    internal lateinit var accountManager: SznAccountManager
    internal lateinit var loginViewModel: ILoginViewModel

    /** The account manager's request when the system's "add account" opened this screen. */
    private var accountResponse: AccountAuthenticatorResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras and night mode are set before super.onCreate, so AppCompat creates the activity
        // with the chosen mode already in place.
        loginActivityExtras = intent.obtainLoginActivityExtras()
        // Null when the intent has no such extra, as when an app opens the screen itself.
        accountResponse = IntentCompat.getParcelableExtra(intent,
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, AccountAuthenticatorResponse::class.java)
        delegate.localNightMode = if (loginActivityExtras.themeMode == ThemeMode.Dark)
            AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        super.onCreate(savedInstanceState)
        accountManager = SznAccountManager.getInstance(application, loginActivityExtras.accountManagerName,
            VersionCompatibilityCheck.currentCheck)
        loginViewModel = ViewModelProvider(this, LoginFactoryProvider(this)())[LoginViewModel::class.java]

        // A plain FrameLayout with a generated id holds the fragment. The fragment is added only
        // when there is no saved state, so a recreation does not add a second LoginFragment.
        setContentView(FrameLayout(this).apply { id = View.generateViewId() }.also { content ->
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(content.id, LoginFragment()).commit()
            }
        })

        // Both observers are bound to the activity's lifecycle, so results arrive only while it is
        // started and stop when it is destroyed.
        loginViewModel.token.observe(this, AuthResultHandler(this, 1))
        loginViewModel.error.observe(this, AuthResultHandler(this, 0))
    }

    /** Chybu oznámí a přihlášení začne znovu od první stránky. */
    internal fun handleError(error: Throwable) {
        SznAccountManager.logger?.logError(error)
        showError(error.toString())
    }

    /** Tells of the failed login; its button starts the login again from the first page. */
    internal fun showError(message: String) {
        AlertDialog.Builder(this)
            .setMessage(R.string.sznauth_error_internal)
            .setPositiveButton(R.string.relogin, DialogClickListener(this, 0))
            .setCancelable(false)
            .show()
    }

    /**
     * Every way out of the screen passes here. Since publishAccount clears accountResponse after
     * sending the account, a successful login does not also report a cancel.
     */
    override fun finish() {
        // A system "add account" that ends without an account is told it was cancelled.
        accountResponse?.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
        // Cleared so that a repeated finish does not answer the same request twice.
        accountResponse = null
        super.finish()
    }

    override fun addCallback(callback: IBackKeyCallback) {
        // Callbacks are kept in registration order. A callback added twice is asked twice, and
        // remove drops only its first occurrence.
        backKeyCallbacks.add(callback)
    }

    override fun removeCallback(callback: IBackKeyCallback) {
        backKeyCallbacks.remove(callback)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // none stops at the first callback that returns true, so later ones are not asked. The
        // default back action runs only when no callback handles the key.
        if (backKeyCallbacks.none { it.onBackKeyClicked() }) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    companion object {
        /** Uloží účet z tokenu a vrátí ho volající aktivitě. */
        internal fun onTokenObtained(activity: SznAccountActivity, token: Token, appScopes: String) {
            // lifecycleScope cancels the storing if the activity is destroyed before it completes.
            activity.lifecycleScope.launch { addAccountCoroutine(activity, token, appScopes) }
        }

        /**
         * Returns the stored account to the caller (or to the system's account manager) as its
         * default one; the default is set on the manager's scope, so it is saved after this screen ends.
         */
        internal fun publishAccount(activity: SznAccountActivity, user: SznUser) {
            val manager = activity.accountManager
            manager.coroutineScope.launch { manager.setDefaultAccount(user) }
            // The system's request gets the account name and the manager's account type.
            activity.accountResponse?.onResult(bundleOf(AccountManager.KEY_ACCOUNT_NAME to user.accountName,
                AccountManager.KEY_ACCOUNT_TYPE to manager.authorizationInfo.accountType))
            activity.accountResponse = null
            // The result carries the user and the caller's own login extras. This function does
            // not finish the activity, so the caller receives them only once the activity
            // finishes.
            activity.setResult(Activity.RESULT_OK, Intent()
                .putExtra(LoginActivityResultContract.KEY_USER, user)
                .putExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS, activity.loginActivityExtras.extras))
        }
    }
}
