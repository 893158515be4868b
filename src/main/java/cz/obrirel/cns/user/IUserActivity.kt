/*
 * Connects an AppCompatActivity to the account and login flow through lifecycle callbacks: on
 * ON_CREATE it observes the user provider's user and profile LiveData, and on ON_RESUME it offers
 * account selection when nobody is logged in. Account-dialog choices, re-login and new logins go
 * through the user provider and account manager. The login activity's result comes back through
 * onLoginResult, which routes it to the cancel, error or success handlers. One re-login dialog
 * reference lives in the companion and is shared by every implementer, so the show paths check it
 * before opening another.
 */
package cz.obrirel.cns.user

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginResultHelper
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

interface IUserActivity : LifecycleEventObserver, ISznAccountDialogListener {

  companion object {
    private val TAG = "IUserActivity"
    /**
     * Shared by all implementers; cleared when the activity that showed it is destroyed, or by
     * onManageAccounts.
     */
    internal var reLoginDialog: AlertDialog? = null
  }

  val userActivity: AppCompatActivity

  @get:StyleRes
  val userAccountDialogThemeResource: Int

  /**
   * Defaults to the implementing class's simple name and is passed as the source to every login
   * and re-login call.
   */
  val sourceComponent: String
    get() = javaClass.simpleName

  /**
   * A getter, so getInstance is called, with a new CheckedVersions, on each access.
   */
  val accountManager
    get() = SznAccountManager.getInstance(
      userActivity.application,
      CheckedVersions(VersionCompatibilityCheck.V917)
    )

  val userAuthScope: String

  val userProvider
    get() = SznUserProvider.getInstance(userActivity)

  /**
   * Only ON_CREATE and ON_RESUME trigger work; every other event is ignored.
   */
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    Log.i(TAG, "onStateChanged() $event")
    when (event) {
      Lifecycle.Event.ON_CREATE -> onCreateUserActivity()
      Lifecycle.Event.ON_RESUME -> onResumeUserActivity()
      else -> {
      }
    }
  }

  fun onCreateUserActivity() {
    Log.i(TAG, "onCreateUserActivity()")
    // On each emission onUser runs first, then the SAID load starts in lifecycleScope, which is
    // cancelled when the activity is destroyed.
    userProvider.userLD.observe(userActivity) { user ->
      onUser(user)
      userActivity.lifecycleScope.launch { saidLoadCoroutine(user) }
    }
    userProvider.userProfileLD.observe(userActivity) { profile -> onUserProfile(profile?.userInfo) }
    // Launched rather than called directly, so the selection check runs after onCreateUserActivity
    // returns.
    userActivity.lifecycleScope.launch { onAccountSelectionRequired() }
  }

  fun onResumeUserActivity() {
    Log.i(TAG, "onResumeUserActivity()")
    userActivity.lifecycleScope.launch {
      // Selection is offered only when all three hold: no user, no visible re-login dialog, and no
      // login already running. This avoids covering an open dialog or restarting a login.
      if (!userProvider.isLoggedIn() && reLoginDialog?.isShowing != true && !userProvider.isLoginInProgress) {
        showAccountSelectionIfNeeded()
      }
    }
  }

  fun onAccountSelectionRequired() {
    Log.i(TAG, "onAccountSelectionRequired()")
    showAccountSelectionIfNeeded()
  }

  /**
   * Offers the account selection when the account manager requires it; with [login] (a login the
   * reader asked for) and no account stored, the login screen opens instead.
   */
  fun showAccountSelectionIfNeeded(login: Boolean = false) {
    Log.i(TAG, "showAccountSelectionIfNeeded()")
    accountManager.showAccountSelectionIfNeeded(userActivity, this)
    // Account selection is always attempted first. With login true and an empty account list, a
    // new login is started as well.
    if (login) userActivity.lifecycleScope.launch { if (accountManager.getAccounts().isEmpty()) onAddNewAccount() }
  }

  fun showReLoginDialog() {
    Log.i(TAG, "showReLoginDialog()")
    userActivity.lifecycleScope.launch {
      // With no default account there is nothing to re-login, so the cancel path runs instead.
      val sznUser = userProvider.getDefaultAccount()
      if (sznUser != null) {
        try {
          // A new dialog is built for the current activity and account unless one is already
          // showing, which avoids stacking a second copy over a visible one.
          if (reLoginDialog?.isShowing != true) {
            val newReLoginDialog = createReLoginDialog(userProvider, sznUser)
            reLoginDialog = newReLoginDialog
            // The observer captures this particular dialog. The identity check stops it from
            // clearing a newer dialog stored by another activity.
            userActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
              if (event == Lifecycle.Event.ON_DESTROY) {
                newReLoginDialog.dismiss()
                if (reLoginDialog === newReLoginDialog) reLoginDialog = null
              }
            })
            newReLoginDialog.show()
          }
        } catch (e: Throwable) {
          // Rethrown so that cancelling the coroutine is not handled as a dialog failure.
          if (e is CancellationException) throw e
          Log.e(TAG, "showReLoginDialog()", e)
          // Any failure while building or showing the dialog is reported as a cancelled login.
          userActivity.lifecycleScope.launch { onLoginCancel() }
        }
      } else {
        onLoginCancel()
      }
    }
  }

  fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Log.i(TAG, "onLoginResult() $requestCode $resultCode")
    // The login activity has returned, so no login is running any more.
    userProvider.isLoginInProgress = false
    SznLoginResultHelper.handleResult(requestCode, resultCode, data, object : SznAccountListener {
      override fun onCancel() {
        onLoginCancel()
      }

      override fun onLoginError(errorMessage: String, loginExtras: Bundle?) {
        // Refreshing after an error brings the provider's LiveData back in line with the account
        // state.
        userActivity.lifecycleScope.launch { userProvider.refresh() }
        this@IUserActivity.onLoginError()
      }

      override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
        this@IUserActivity.onUserLoggedIn(user)
      }
    })
  }

  private fun onUserLoggedIn(user: SznUser) {
    Log.i(TAG, "onUserLoggedIn() $user")
    userActivity.lifecycleScope.launch {
      loginSuccessRefresh(this@IUserActivity, user)
    }
  }

  fun onLoginCancel()

  fun onLoginError()

  fun onUser(user: SznUserProfile?)

  fun onUserProfile(profile: UserInfo?)

  fun onLoginSuccess(user: SznUserProfile)

  /**
   * The dialog cannot be cancelled, so it is left through one of its two buttons, and both dismiss
   * it first.
   */
  fun createReLoginDialog(provider: SznUserProvider, sznUser: SznUser): AlertDialog {
    Log.i(TAG, "createReLoginDialog() $sznUser")
    val view = View.inflate(userActivity, R.layout.dialog_relogin, null)

    val dialog = MaterialAlertDialogBuilder(userActivity, userAccountDialogThemeResource)
      .setView(view)
      .create()

    val description = view.findViewById<TextView>(R.id.dialog_relogin_description)
    val next = view.findViewById<TextView>(R.id.dialog_relogin_password)
    val manage = view.findViewById<TextView>(R.id.dialog_relogin_manage)

    dialog.setCancelable(false)
    description.text = userActivity.getString(R.string.relogin_msg, sznUser.accountName)

    next.setOnClickListener {
      dialog.dismiss()
      // Re-login runs for the same account the dialog names, with the implementer's scope and the
      // current theme mode.
      provider.relogin(
        userActivity, userAuthScope, sznUser, CnsUtil.getAuthThemeMode(userActivity), sourceComponent
      )
    }
    manage.setOnClickListener {
      dialog.dismiss()
      onManageAccounts()
    }

    return dialog
  }

  /**
   * Shows the account dialog, where the user picks another account or manages the accounts.
   */
  fun onManageAccounts() {
    // Opens the account dialog with this interface as its listener, so the chosen action comes
    // back through the override methods below.
    userProvider.showAccountDialog(userActivity, this, userAccountDialogThemeResource)
    // Clear reference to the dialog
    reLoginDialog = null
  }

  override fun onAddNewAccount() {
    Log.i(TAG, "onAddNewAccount()")
    userProvider.login(
      userActivity, userAuthScope, CnsUtil.getAuthThemeMode(userActivity), sourceComponent
    )
  }

  override fun onEnterPassword(user: SznUser) {
    Log.i(TAG, "onEnterPassword() $user")
    userProvider.relogin(
      userActivity, userAuthScope, user, CnsUtil.getAuthThemeMode(userActivity), sourceComponent
    )
  }

  override fun onAccountSelected(user: SznUser) {
    Log.i(TAG, "onAccountSelected() $user")
    Log.i(TAG, "onAccountSelected() $user")
    userActivity.lifecycleScope.launch {
      loginSuccessRefresh(this@IUserActivity, user)
    }
  }

  override fun onAccountLogOut(user: SznUser) {
    Log.i(TAG, "onAccountLogOut() $user")
    // Order matters: provider cleanup, stored user preferences reset to empty, -1 and true, the
    // account removed, then a refresh so observers see the logged-out state.
    userActivity.lifecycleScope.launch {
      userProvider.cleanupAfterUserLogout()
      CnsPrefs.getInstance(userActivity).apply {
        put("user_account_name", "")
        put("user_id", -1)
        put("user_new_scope", true)
        put("user_avatar_url", "")
      }
      accountManager.removeAccount(user)
      userProvider.refresh()
    }
  }

  override fun onShowProfile(user: SznUser) {
    Log.i(TAG, "onShowProfile() $user")
    // Opens the profile web page from string resources; the user argument is only logged.
    CnsUtil.showWebPage(userActivity, userActivity.getString(R.string.profile_url))
  }

  override fun onAction(user: SznUser, action: IAccountDialogAction) {
    Log.i(TAG, "onAction() $user $action")
  }
}
