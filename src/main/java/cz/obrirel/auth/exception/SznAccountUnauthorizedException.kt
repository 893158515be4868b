/*
 * Signals that the named account's authorization is invalid, keeping that account name.
 */
package cz.obrirel.auth.exception

class SznAccountUnauthorizedException(
    val accountName: String
) : SznAuthorizationException("$accountName: Invalid authorization")
