/*
 * OAuth request failure whose message reads "status - message", for example "401 - Unauthorized".
 */
package cz.obrirel.auth.exception

class SznOAuthRequestException(
    val status: Int,
    @Suppress("MemberVisibilityCanBePrivate")
    val statusMessage: String
) : SznAuthorizationException("$status - $statusMessage")
