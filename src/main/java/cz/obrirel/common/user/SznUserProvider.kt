/*
 * Holds the signed-in user for the whole process and publishes it through two LiveData holders:
 * userLD for the account and userProfileLD for profile data fetched over the network. init and
 * refresh choose an account (the override pair, else the account manager's default) and rebuild a
 * SznUserProfile from prefs. They pass it to updateUserState, which posts it, sets
 * BaseAuthRequest.fullAuth and starts fetchProfile. init must run before any call that reaches
 * fetchProfile, because it sets the lateinit profileProvider. login and relogin start the account
 * manager's login activity, and cleanupAfterUserLogout resets prefs, LiveData and the auth client.
 */
package cz.obrirel.common.user

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.user2.updateUserDefaults
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.getAccountsFlow
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.SingletonHolder
import cz.obrirel.exo2.iface.SznUserParameters
import cz.obrirel.exo2.model.DefaultSznExo2UserParameters
import cz.obrirel.stats.SznStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SznUserProvider private constructor(private val context: Context) {

    companion object {

        /**
         * Instances are built from the application context by getInstance, so an activity passed
         * in is not kept by the provider.
         */
        private val singletonHolder = SingletonHolder<SznUserProvider, Context>(::SznUserProvider)

        fun getInstance(context: Context) = singletonHolder.getInstance(context.applicationContext)

        val Context.userProvider: SznUserProvider
            get() = getInstance(this)

        // 🔧 Variable that can be changed when initializing the library
        var ACCOUNT_MANAGER_NAME = "accountDatabase"

        /**
         * When first is true, getDefaultAccount returns second even if it is null and skips the
         * account manager. For example, Pair(true, null) makes init and refresh treat the app as
         * logged out.
         */
        var APP_USER_OVERRIDE:Pair<Boolean,SznUser?> = Pair(false,null)
    }

    val userLD = MutableLiveData<SznUserProfile?>()
    val userProfileLD = MutableLiveData<IUserProfile?>()
    /**
     * Built once per provider and reads ACCOUNT_MANAGER_NAME at construction, so changing that
     * name later does not affect an existing instance.
     */
    val manager = SznAccountManager.getInstance(
        context.applicationContext as Application,
        ACCOUNT_MANAGER_NAME,
        CheckedVersions(VersionCompatibilityCheck.V917)
    )
    private val application get() = context.applicationContext as Application
    /**
     * Passed into SznLoginStats by login and relogin; init replaces the default.
     */
    private var source: String = "lib-cns-common"
    /**
     * When true, refresh without an explicit user treats the state as logged out instead of
     * loading the default account.
     */
    var blockAutoLogin = false

    /**
     * Set while the login activity started by [login] or [relogin] is running.
     */
    var isLoginInProgress = false


    /**
     * Set around the provider call in fetchProfile so that an unforced second call is skipped
     * while one is running.
     */
    var profileRequestRunning = false

    /**
     * A login reject not yet shown to the reader (null when there is none).
     */
    var unhandledReject: Exception? = null

    /**
     * The accounts on the device, paired with the login reject not yet shown.
     */
    val unhandledRejects: Pair<Flow<List<SznUser>>, Exception?>
        get() = manager.getAccountsFlow() to unhandledReject
    lateinit var profileProvider: IProfileProvider


    /**
     * Runs only when forced, or when no fetch is running and no profile is held, and returns
     * quietly without network. The result is saved to prefs and posted. Exceptions are printed and
     * swallowed, and the running flag is reset in both cases so later fetches are not blocked.
     */
    private suspend fun fetchProfile(profileData: SznUserProfile, force: Boolean = false) {
        if (force || (!profileRequestRunning && userProfileLD.value == null)) {
            if (!CommonUtil.isNetworkAvailable(application)) return
            profileRequestRunning = true

            try {
                val profileDataResult = profileProvider.getProfileData(profileData.user)
                CnsPrefs.getInstance(application).saveSznUserProfile(
                    profileData.user,
                    profileDataResult?.userInfo
                )
                userProfileLD.postValue(profileDataResult)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

            profileRequestRunning = false
        }
    }

    /**
     * Does nothing while the account manager requires the reader to pick an account. A null
     * profile posts null to both holders and stops. postValue is asynchronous, so userLD.value may
     * still hold the old user right after this returns.
     */
    private suspend fun updateUserState(userProfile: SznUserProfile?, force: Boolean = false) {
        if (manager.isAccountSelectionRequired())
            return

        userLD.postValue(userProfile)

        if (userProfile == null) {
            userProfileLD.postValue(null)
            return
        }

        // the user's rows (bookmarks, visited) hang on this user in the offline store
        updateUserDefaults(application, userProfile)

        BaseAuthRequest.fullAuth = with(CommonUtil) { userProfile.isFullyAuth(application) }
        fetchProfile(userProfile, force)
    }

    /**
     * Prefs are cleared first and LiveData second; then the auth client is destroyed and fullAuth
     * is set to false.
     */
    suspend fun cleanupAfterUserLogout() {
        // 🧼 Clean up saved user data in shared preferences
        CnsPrefs.getInstance(context).saveSznUserProfile(null, null)

        // 💊 Reset LiveData to initial state
        updateUserState(null)

        BaseAuthRequest.destroyAuthClient()
        BaseAuthRequest.fullAuth = false
    }

    fun getAgeRestriction(): Int? = userProfileLD.value?.ageRestriction

    suspend fun getDefaultAccount(): SznUser? {
        if(APP_USER_OVERRIDE.first){
            return APP_USER_OVERRIDE.second
        }else{
            return manager.getDefaultAccount()
        }

    }

    fun getUserId() = userLD.value?.getUserId()?.toString()

    fun getUserInfo() = userProfileLD.value?.userInfo

    /**
     * Built from the current LiveData values; premium and sbr come out false when no profile is
     * loaded.
     */
    fun getUserParamsForPlayer(): SznUserParameters {
        val builder = DefaultSznExo2UserParameters.Builder()
        val mUser = userLD.value?.user

        builder.setRusId(mUser?.userId?.toLong())
        builder.setPremium(isPremiumUser())
        builder.setSbr(isSbrUser())
        builder.setSaid(getUserInfo()?.said)

        // Consent value
        builder.setConsent(SznStats.euconsent)
        // getSid may throw; the sid then stays unset and the rest of the parameters are still
        // built.
        try {
            builder.setSid(SznStats.getSid().sidValue)
        }
        catch (e: RuntimeException) {
            e.printStackTrace()
        }

        return builder.build()
    }

    /**
     * Must be called first because it sets profileProvider. State is only filled when no account
     * choice is pending and no user is posted yet, so a repeated init does not replace a user
     * already in userLD.
     */
    suspend fun init(source: String, profileProvider: IProfileProvider) {
        this.source = source
        this.profileProvider = profileProvider

        val user = getDefaultAccount()
        val accountsChooseBlockingDialog = manager.isAccountSelectionRequired()

        if (!accountsChooseBlockingDialog && userLD.value == null) {
            val userProfile = user?.let { SznUserProfile(it).apply { fillFromPrefs(application) } }
            updateUserState(userProfile)
        }
    }

    fun isLoggedIn() = userLD.value != null

    fun isPremiumUser(): Boolean = getUserInfo()?.isPremium == true

    fun isSbrUser(): Boolean = getUserInfo()?.sbr == true

    fun login(
        resultActivity: Activity,
        scopes: String,
        themeMode: SznAccountActivity.ThemeMode,
        sourceComponent: String?
    ) {
        val extras = LoginActivityExtras(scopes, SznLoginStats(source, sourceComponent.orEmpty()), themeMode = themeMode)
        isLoginInProgress = true
        manager.login(resultActivity, extras)
    }

    /**
     * Transfer user from shared prefs to user account manager.
     */
    suspend fun maybeMigrateToSSO(context: Context) {
        val prefs = CnsPrefs.getInstance(context)
        // The flag is set even when prefs hold no user, so the transfer runs at most once per
        // prefs store.
        if (prefs.get("auth_8.9.0_migrated_to_default_account", false) == false) {
            val user = prefs.getSznUser()
            user?.let {
                manager.setDefaultAccount(it.user)
            }
            prefs.put("auth_8.9.0_migrated_to_default_account", true)
        }
    }

    private suspend fun clearProfile() {
        // Cleared at once (not posted), so the fetch for the next user doesn't see the old profile.
        withContext(Dispatchers.Main.immediate) { userProfileLD.value = null }
        CnsPrefs.getInstance(context).saveSznUserProfile(null, null)
    }

    /**
     * Picks the explicit user, else the default account unless blockAutoLogin is set. fullAuth is
     * recomputed before the early returns. With no user, it only posts a logout when a user is
     * currently shown. Without force, it returns early when the same user is logged in, a profile
     * is loaded and the stored scopes equal the in-memory user's scopes.
     */
    suspend fun refresh(currentUser:SznUser? = null, force: Boolean = false) {

        var user = currentUser
        if (user == null) {
            user = if (blockAutoLogin == false) getDefaultAccount() else null
        }

        // Clear stored profile data when the user changed or there is no user
        if (user != null) {
            // Only checked when a profile with a userId is held. For example, a held profile for
            // id 5 and an incoming user 7 clears it, so user 7 never sees profile 5.
            if (getUserInfo()?.userId != null && user.userId.toLong() != getUserInfo()?.userId) {
                clearProfile()
            }
        } else {
            clearProfile()
        }

        if (user != null) {
            val profile = SznUserProfile(user)
            BaseAuthRequest.fullAuth = with(CommonUtil) { profile.isFullyAuth(context) }
        }
        if (user == null) {
            // If no user prefer to logout user immediately
            if (userLD.value != null) {
                updateUserState(null)
            }
            return
        }
        // Check if scopes are saved for user
        if (!force) {
            // Reads userLD.value, which can lag behind a postValue from an earlier
            // updateUserState.
            if (userLD.value != null && user.userId == userLD.value?.getUserId() && userProfileLD.value != null) {
                //if user exist and already logged in we check if scope are updated in user object
                val scopesDb = manager.getScopes(user)
                val scopesUser = manager.getScopes(userLD.value!!.user)
                if (scopesDb == scopesUser) {
                    // scopes used  last time are equal to user current scopes - nothing to load we can use login in memory
                    return
                }
            }
        }
        // force is passed on so that fetchProfile bypasses its running and already-loaded guards.
        val userProfile = SznUserProfile(user).apply { fillFromPrefs(context) }
        updateUserState(userProfile, force)
    }

    /**
     * Same as login, but it presets the account name so that the login screen targets the given
     * user. isLoginInProgress is set here but not cleared by this class.
     */
    fun relogin(
        resultActivity: Activity,
        scopes: String,
        user: SznUser,
        themeMode: SznAccountActivity.ThemeMode,
        sourceComponent: String?
    ) {
        val extras = LoginActivityExtras(scopes, SznLoginStats(source, sourceComponent.orEmpty()), accountName = user.accountName, themeMode = themeMode)
        isLoginInProgress = true
        manager.login(resultActivity, extras)
    }

    /**
     * Shows the account selection dialog.
     */
    fun showAccountDialog(
        activity: FragmentActivity,
        listener: ISznAccountDialogListener,
        dialogTheme: Int
    ) {
        SznAccountDialog(activity, listener, dialogTheme = dialogTheme).showDialog()
    }
}
