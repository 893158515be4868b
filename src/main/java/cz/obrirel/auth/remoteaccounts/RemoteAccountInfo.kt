/*
 * One account as read from another app's provider, with its token, default time and profile JSON.
 */
package cz.obrirel.auth.remoteaccounts

import cz.obrirel.auth.SznUser

data class RemoteAccountInfo(
    val user: SznUser,
    val providerAuthority: String,
    val providerName: String,
    val packageName: String,
    val masterRefreshToken: String,
    val defaultTime: Long,
    val userInfo: String
)
