/*
 * Suspending calls, one per token operation, that return tokens, scope lists or a success flag, so
 * callers run them from a coroutine.
 */
package cz.obrirel.auth.token

/**
 * Získávání a správa OAuth tokenů (implementace [RestTokenProvider]).
 */
interface ITokenProvider {

  enum class TokenType(private val type: String) {
    Access("access_token"),
    Refresh("refresh_token");

    /**
     * The wire name of the type, for example "refresh_token" for Refresh.
     */
    fun getTokenType(): String = type
  }

  enum class WeakenType {
    /** Odebere uvedené scopes. */
    Remove,
    /** Zachová jen uvedené scopes. */
    Preserve,
  }

  suspend fun listAuthorizedScopes(tokenType: TokenType, token: String): String

  suspend fun obtainToken(code: String, clientId: String, redirectUri: String): Token

  suspend fun refreshToken(refreshToken: String): Token

  suspend fun revokeToken(tokenTypeToRevoke: TokenType, tokenToRevoke: String): Boolean

  /**
   * When no type is given, the listed scopes are removed.
   */
  suspend fun weakenRefreshToken(refreshToken: String, scopes: String,
                                 type: WeakenType = WeakenType.Remove): String
}
