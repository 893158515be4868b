/*
 * Reports that an account is not authorized for the given scopes string.
 */
package cz.obrirel.auth.exception

class SznScopesNotAuthorized(
    val accountName: String,
    val scopes: String
) : SznAuthorizationException("Account $accountName is not authorized for scopes "+scopes)
