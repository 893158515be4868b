/*
 * Carries a parsed OAuth error. The message joins code and description, so a missing description
 * reads as "invalid_grant - null".
 */
package cz.obrirel.auth.exception

/**
 * Chybová odpověď OAuth serveru (pole `error`, `error_description`, `error_uri`).
 */
class SznOAuthException(
    errorCode: String,
    val errorDescription: String?,
    val errorUri: String?,
) : SznAuthorizationException("$errorCode - $errorDescription") {

    val error: OAuthError = OAuthError.fromCode(errorCode)

    enum class OAuthError(val code: String) {
        InvalidRequest("invalid_request"),
        InvalidClient("invalid_client"),
        InvalidGrant("invalid_grant"),
        UnauthorizedClient("unauthorized_client"),
        UnsupportedGrantType("unsupported_grant_type"),
        InvalidScope("invalid_scope"),
        Unknown("");

        companion object {
            /**
             * The match is exact and case-sensitive, so a code such as "INVALID_GRANT" maps to
             * Unknown.
             */
            fun fromCode(code: String): OAuthError = values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
