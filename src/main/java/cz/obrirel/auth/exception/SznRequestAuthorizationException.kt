/*
 * Authorization failure for one user's request, keeping the user, status and status text. Its
 * message joins them as "name: status - text".
 */
package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

class SznRequestAuthorizationException(
    @Suppress("MemberVisibilityCanBePrivate")
    val account: SznUser,
    val status: Int,
    @Suppress("MemberVisibilityCanBePrivate")
    val statusMessage: String
) : SznAuthorizationException("${account.accountName}: $status - $statusMessage")
