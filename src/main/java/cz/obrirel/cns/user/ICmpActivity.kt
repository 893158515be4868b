/*
 * Adds CMP consent handling to a user activity. It records whether the stats SID is ready in
 * userSID and starts Cmp either with that SID or with an authorizing interceptor for the signed-in
 * user. It also keeps the Consent it receives. onCreateUserActivity listens for the SID and
 * observes the profile LiveData. onSidLoaded relaunches MaybeShowCmpTask while no consent is
 * stored, and updateCmp reuses a stored consent only for the same SID or user.
 */
package cz.obrirel.cns.user

import android.os.Build
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.cmp.Cmp
import cz.obrirel.cmp.CmpWrapInterceptor
import cz.obrirel.cmp.ICmp
import cz.obrirel.cmp.ICmpCallback
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.model.Consent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener
import kotlinx.coroutines.launch

interface ICmpActivity : IUserActivity, ICmpCallback, ICmp, SIDListener {

    /**
     * Consent results from Cmp come back to this same object and reach onConsentSuccess.
     */
    override val cmpConsetCallback: ICmpConsentCallback get() = this

    val serviceName: String

    val serviceScope: String

    /**
     * Stays null until onConsentSuccess runs. While it is null, a SID load triggers another
     * attempt, and updateCmp does nothing.
     */
    var userConsent: Consent?

    var userSID: UserSID

    val isCmpEnabled: Boolean

    /**
     * Vracia, či sa smie zobraziť CMP dialog
     */
    fun mayShowCmpDialog(): Boolean

    /**
     * Vykonaj nastavenie CMP
     */
    suspend fun maybeShowCmp() {
        if (!mayShowCmpDialog()) {
            return
        }

        // Nothing starts while the account manager still needs the user to choose an account.
        if (!accountManager.isAccountSelectionRequired()) {
            val reset = !isCmpEnabled
            val userProfile = userProvider.userLD.value
            if(userProfile == null) {
                try {
                    // Reading the SID may throw. An empty or failing read defers the start to
                    // onSidLoaded through the listener registered below.
                    val id = SznStats.sid.id
                    if (id.isNotEmpty()) {
                        Cmp.init(
                            userActivity,
                            id,
                            this@ICmpActivity,
                            reset = reset,
                        )
                    } else {
                        userSID = UserSID.UNKNOWN
                        SznStats.addSidListener(this@ICmpActivity)
                    }
                } catch (exception: RuntimeException) {
                    userSID = UserSID.UNKNOWN
                    SznStats.addSidListener(this@ICmpActivity)
                }
            } else {
                // A signed-in user takes the account path, so the SID listener is removed and a
                // later SID load no longer reaches onSidLoaded.
                SznStats.removeSidListener(this@ICmpActivity)
                Cmp.init(
                    userActivity,
                    generateCmpWrapInterceptor(userProfile.user),
                    this@ICmpActivity,
                    reset = reset,
                )
            }
        }
    }

    override fun onConsentSuccess(consent: Consent) {
        // A null tcString leaves the stats consent string unchanged, but the consent is still
        // stored.
        consent.tcString?.let { SznStats.euconsent = it }
        userConsent = consent
    }

    override fun onCreateUserActivity() {
        try {
            if (SznStats.sid.id.isNotEmpty()) {
                userSID = UserSID.AVAILABLE
            } else {
                SznStats.addSidListener(this)
            }
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
            userSID = UserSID.UNKNOWN
            SznStats.addSidListener(this)
        }

        super<IUserActivity>.onCreateUserActivity()
        userProvider.userLD.observe(userActivity, ProfileCmpCallback(this))
    }

    override fun onSidError(e: Exception) {
        userSID = UserSID.ERROR
    }

    override fun onSidLoaded(sid: SID) {
        // The listener is removed first, so further SID events do not run this method again.
        SznStats.removeSidListener(this@ICmpActivity)
        userSID = UserSID.AVAILABLE
        if (userConsent == null) {
            userActivity.lifecycleScope.launch(block = MaybeShowCmpTask(this@ICmpActivity))
        }
    }

    override fun onSidNotAvailable() {
        userSID = UserSID.NOT_AVAILABLE
    }

    /**
     * Vygeneruje Cmp wrapper a parametrami pre Cmp (napr. service name, user, token, ...).
     */
    private fun generateCmpWrapInterceptor(user: SznUser): CmpWrapInterceptor {
        val interceptor =
            SznAuthorizationInterceptor(
                accountManager = accountManager,
                user = user,
                scopes = serviceScope,
                authMethod = SznAuthMethod.Bearer
            )

        return object : CmpWrapInterceptor(interceptor) {

            override suspend fun getOAuthToken(): String? = accountManager.peekAuthToken(user)

            override fun getRusId(): String? = user.userId.toString()

            override fun getServiceName(): String = this@ICmpActivity.serviceName

            override fun getUserAgent(): String = "Android(${Build.VERSION.RELEASE});${userActivity.application.packageName};2.1.3"

            override suspend fun isUserAuthorized(): Boolean = true
        }
    }

    /**
     * Update existujuce Cmp
     */
    fun updateCmp() {
        // Without a stored consent there is nothing to update.
        val consent = userConsent ?: return

        when (consent.type) {
            Consent.ConsentType.RUSID -> {
                //try to update can only if logged in with same user
                val profile = userProvider.userLD.value
                // Example: a RUSID consent with id "42" is updated only while the current
                // profile's user id prints as "42". After a logout or a switch to another account,
                // the method returns.
                if (profile == null || profile.getUserId().toString() != consent.id)
                    return
                Cmp.updateRUSCmp(
                    userActivity,
                    generateCmpWrapInterceptor(profile.user),
                    consent.tcString,
                    this
                )
            }

            Consent.ConsentType.SID -> {
                // The SID path needs a loaded SID equal to the id the consent was given for.
                if (userSID != UserSID.AVAILABLE || consent.id != SznStats.sid.id)
                    return

                Cmp.updateSIDCmp(userActivity, consent.id, consent.tcString, this)
            }

            else -> Unit
        }
    }
}
