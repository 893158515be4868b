package cz.obrirel.auth.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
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
 * (a nastaví ho jako výchozí) a vrátí uživatele volající aktivitě (viz [LoginActivityResultContract]).
 */
class SznAccountActivity : AppCompatActivity(), IBackKeyHandler {

    enum class ThemeMode { Light, Dark }

    private val backKeyCallbacks = ArrayList<IBackKeyCallback>()

    internal lateinit var loginActivityExtras: LoginActivityExtras
    internal lateinit var accountManager: SznAccountManager
    internal lateinit var loginViewModel: ILoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        loginActivityExtras = intent.obtainLoginActivityExtras()
        delegate.localNightMode = if (loginActivityExtras.themeMode == ThemeMode.Dark)
            AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        super.onCreate(savedInstanceState)
        accountManager = SznAccountManager.getInstance(application, loginActivityExtras.accountManagerName,
            VersionCompatibilityCheck.currentCheck)
        loginViewModel = ViewModelProvider(this, LoginViewModel.Factory(this, accountManager.instanceId,
            loginActivityExtras, accountManager.authorizationInfo))[LoginViewModel::class.java]

        setContentView(FrameLayout(this).apply { id = View.generateViewId() }.also { content ->
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(content.id, LoginFragment()).commit()
            }
        })

        loginViewModel.token.observe(this) { token -> token?.let { onTokenObtained(it) } }
        loginViewModel.error.observe(this) { error -> error?.let { handleError(it) } }
    }

    /** Uloží účet z tokenu a vrátí ho volající aktivitě. */
    private fun onTokenObtained(token: Token) {
        lifecycleScope.launch {
            try {
                val user = accountManager.addAccount(token, loginViewModel.appScopes)
                accountManager.setDefaultAccount(user)
                publishAccount(user)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    private fun publishAccount(user: SznUser) {
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(LoginActivityResultContract.KEY_USER, user)
            .putExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS, loginActivityExtras.extras))
        finish()
    }

    /** Chybu oznámí a přihlášení začne znovu od první stránky. */
    internal fun handleError(error: Throwable) {
        SznAccountManager.logger?.logError(error)
        showError()
        loginViewModel.resetLogin()
    }

    internal fun showError() {
        Toast.makeText(this, R.string.sznauth_error_internal, Toast.LENGTH_LONG).show()
    }

    override fun addCallback(callback: IBackKeyCallback) {
        backKeyCallbacks.add(callback)
    }

    override fun removeCallback(callback: IBackKeyCallback) {
        backKeyCallbacks.remove(callback)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (backKeyCallbacks.none { it.onBackKeyClicked() }) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
