/*
 * Gives activities login and consent handling through ICmpActivity by supplying service names,
 * scopes, theme and current user state. It also keeps pending login work in pendingAction,
 * pendingPollAnswer and pendingPlaylistItem. Login results from onActivityResult go to
 * onLoginResult, and lifecycle events go to both BaseActivity and ICmpActivity. The consent dialog
 * callbacks are sent to TorvelorStatUtil statistics or, for dialog errors, to Crashlytics.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.user.ICmpActivity
import cz.obrirel.cns.user.UserSID
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.remoteconfig.RemoteConfig
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.util.Prefs

abstract class TorvelorUserActivity : BaseActivity(), ICmpActivity {

  override val userAccountDialogThemeResource: Int = R.style.TorvelorAccountTheme

  override val serviceName: String = "torvelor"

  override val serviceScope: String
    get() = getString(R.string.service_scope)

  override var userSID: UserSID = UserSID.UNKNOWN

  override var userConsent: Consent? = null

  /**
   * Cleared to NO_ACTION when login is cancelled or fails; onLoginSuccess leaves it unchanged.
   */
  var pendingAction: TorvelorUtil.PendingLoginAction = TorvelorUtil.PendingLoginAction.NO_ACTION

  override val userActivity: AppCompatActivity
    get() = this

  override val userAuthScope: String
    get() = getString(R.string.auth_scope)

  var pendingPollAnswer: Pair<Int, Answer>? = null

  override val isCmpEnabled: Boolean
    get() = RemoteConfig.isCmpEnabled()

  var pendingPlaylistItem: MutableList<IBaseMediaModel> = mutableListOf()

  override fun enableCmpUpdate(): Boolean = false

  override fun onResumeUserActivity() {
    val cnsPrefs = CnsPrefs.getInstance(this)
    val userFullSsoScopes = cnsPrefs.get("user_full_sso_scopes", -1);
    // pokud jsou user_full_sso_scopes rovny nule, vratit je do puvodniho stavu
    if (userFullSsoScopes == 0) {
      cnsPrefs.put("user_full_sso_scopes", -1)
    }
    // The preference is reset before the interface's default resume logic runs, so that logic sees
    // -1 in place of 0.
    super<ICmpActivity>.onResumeUserActivity()
  }

  override fun onUserProfile(profile: UserInfo?) {
  }

  override fun onUser(user: SznUserProfile?) {
    // Without a user, Crashlytics gets an empty user id.
    FirebaseCrashlytics.getInstance().setUserId(user?.getUserId()?.toString() ?: "")
    FirebaseAnalytics.getInstance(this).setUserId(user?.getUserId().toString())
  }

  override fun onLoginCancel() {
    pendingAction = TorvelorUtil.PendingLoginAction.NO_ACTION
  }

  override fun onLoginError() {
    pendingAction = TorvelorUtil.PendingLoginAction.NO_ACTION
  }

  override fun onLoginSuccess(user: SznUserProfile) {
    // Dismisses bottomSheetDialog, if one is showing, once login succeeds.
    bottomSheetDialog?.dismiss()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    onLoginResult(requestCode, resultCode, data)
  }

  /**
   * Both supertypes define onStateChanged, so each is called explicitly, BaseActivity first.
   */
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    super<BaseActivity>.onStateChanged(source, event)
    super<ICmpActivity>.onStateChanged(source, event)
  }

  override fun mayShowCmpDialog(): Boolean {
    // The dialog may show only once the "onboarding_2" preference has been stored as false; while
    // it is unset it defaults to true, so the dialog stays hidden.
    return !Prefs.getInstance(userActivity).get("onboarding_2", true)
  }

  override fun onCmpDialogShow() {
    TorvelorStatUtil.hitCmpDialogShow()
  }

  override fun onCmpDialogShowDisable() {

  }

  override fun onCmpDialogHide(consentAgreed: Boolean) {
    TorvelorStatUtil.hitCmpDialogHide(consentAgreed)
  }

  override fun onConsentError(message: String) {
    TorvelorStatUtil.hitCmpError(message)
  }

  /**
   * Errors are wrapped in a new Exception carrying the code and message, so they show up in
   * Crashlytics as non-fatal reports.
   */
  override fun onCmpDialogError(errorCode: Int, errorMessage: String?) {
    FirebaseCrashlytics.getInstance().recordException(
      Exception("Cmp dialog error code:$errorCode message:$errorMessage")
    )
  }

  /**
   * Always returns false after recording the clicked URL, so the click is never claimed as handled
   * here.
   */
  override fun shouldOverrideUrlLoading(url: String?): Boolean {
    TorvelorStatUtil.hitCmpDialogClick(url)
    return false
  }
}
