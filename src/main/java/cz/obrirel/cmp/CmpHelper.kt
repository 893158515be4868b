/*
 * Singleton over BaseCmpProvider that gathers local consents of both types, and shared consents
 * from each discovered consent provider, keyed by that provider's package name.
 */
package cz.obrirel.cmp

import android.content.Context
import android.content.pm.PackageManager
import cz.obrirel.cmp.model.Consent

object CmpHelper : BaseCmpProvider() {

    suspend fun getAllLocalConsents(context: Context): List<Consent> {
        // RUSID consents come first in the result, followed by SID consents.
        return getLocalConsentsForType(context, Consent.ConsentType.RUSID) +
            getLocalConsentsForType(context, Consent.ConsentType.SID)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getAllRemoteConsent(context: Context): Map<String, List<Consent>> {
        // Declared to throw NameNotFoundException, as getConsentProvider is.
        val consentProvider = getConsentProvider(context)
        val allSharedConsents = hashMapOf<String, List<Consent>>()
        consentProvider.forEach {
            val consents = mutableListOf<Consent>()
            consents.addAll(getAllSharedConsent(context, it))

            // If two providers share a package name, the later one replaces the earlier entry in
            // the map.
            allSharedConsents[it.packageName] = consents
        }
        return allSharedConsents
    }
}
