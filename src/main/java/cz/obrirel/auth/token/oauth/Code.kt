/*
 * Pairs the authorization code with the state returned on redirect.
 */
package cz.obrirel.auth.token.oauth

data class Code (val code: String, val state: String)
