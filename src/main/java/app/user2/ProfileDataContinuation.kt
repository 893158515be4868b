/*
 * Calls getProfileData with a null argument and returns its result.
 */
package app.user2

import cz.obrirel.cns.user.CnsUserProvider

suspend fun CnsUserProvider.getProfileDataContinuation(): Any? {
    return getProfileData(null)
}
