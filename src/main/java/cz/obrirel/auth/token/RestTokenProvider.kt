/*
 * Sends OAuth requests through OkHttp to URLs taken from OAuthUrlBuilder and turns the JSON
 * replies into scope strings, tokens, refreshed tokens or a revoke result. Each public method
 * builds a form or GET request, runs it with the blocking execute() on the caller's thread inside
 * use so the response is closed, then passes it through checkHttpStatus and responseToJson. The
 * token endpoints also pass through checkJsonStatus. Any JSONException from these steps is
 * rethrown as SznBadJSONRequestException, while the IOException from checkHttpStatus propagates
 * unwrapped.
 */
package cz.obrirel.auth.token

import cz.obrirel.auth.exception.SznBadJSONRequestException
import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthRequestException
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset

/**
 * REST implementation of the [ITokenProvider]
 */
class RestTokenProvider internal constructor(
    private val httpClient: OkHttpClient,
    private val urlBuilder: OAuthUrlBuilder
) : ITokenProvider {

    /**
     * Reads the "scopes" array from the reply for the given token type and returns it as one
     * comma-separated string; only the HTTP status is checked here, not a JSON "status" field.
     */
    @Throws(SznOAuthRequestException::class, SznBadJSONRequestException::class)
    override suspend fun listAuthorizedScopes(tokenType: ITokenProvider.TokenType, token: String): String {
        try {
            val request = Request.Builder()
                .url(urlBuilder.getScopesUrl(tokenType.getTokenType()))
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Accept", "application/json")
                .get()
                .build()

            httpClient.newCall(request).execute().use {
                val jsonResp = responseToJson(checkHttpStatus(it)).getJSONArray("scopes")
                // JSONArray.join quotes string items, so ["a","b"] becomes "a","b" and the replace
                // turns it into a,b, the format ScopeCoder decodes.
                return jsonResp.join(",").replace("\"", "")
            }
        } catch (ex: JSONException) {
            throw SznBadJSONRequestException(ex)
        }
    }

    /**
     * Exchanges an authorization code for a Token using the authorization_code grant; the redirect
     * URI and client id are sent as form fields.
     */
    @Throws(SznOAuthRequestException::class, SznBadJSONRequestException::class)
    override suspend fun obtainToken(code: String, clientId: String, redirectUri: String): cz.obrirel.auth.token.Token {
        try {
            val body = FormBody.Builder(Charset.forName("utf-8"))
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("client_id", clientId)
                .add("redirect_uri", redirectUri)
                .build()

            val request = Request.Builder()
                .url(urlBuilder.tokenUrl)
                .addHeader("Accept", "application/json")
                .post(body)
                .build()

            httpClient.newCall(request).execute().use {
                val jsonRes = checkJsonStatus(responseToJson(checkHttpStatus(it)))
                return jsonToToken(jsonRes)
            }
        } catch (ex: JSONException) {
            throw SznBadJSONRequestException(ex)
        }

    }

    /**
     * Sends the refresh token in the "code" form field with no Authorization header, and builds a
     * new Token from the reply in the same way as obtainToken.
     */
    @Throws(SznOAuthRequestException::class, SznBadJSONRequestException::class)
    override suspend fun refreshToken(refreshToken: String): cz.obrirel.auth.token.Token {
        try {
            val body = FormBody.Builder(Charset.forName("utf-8"))
                .add("grant_type", "refresh_token")
                .add("code", refreshToken)
                .build()

            val request = Request.Builder()
                .url(urlBuilder.tokenUrl)
                .addHeader("Accept", "application/json")
                .post(body)
                .build()

            httpClient.newCall(request).execute().use {
                val jsonResp = checkJsonStatus(responseToJson(checkHttpStatus(it)))
                return jsonToToken(jsonResp)
            }
        } catch (ex: JSONException) {
            throw SznBadJSONRequestException(ex)
        }
    }

    /**
     * The token is sent both as the "token" field and as the Bearer header; the method returns
     * true when all checks pass and throws otherwise, so it never returns false.
     */
    @Throws(SznOAuthRequestException::class, SznBadJSONRequestException::class)
    override suspend fun revokeToken(tokenTypeToRevoke: ITokenProvider.TokenType, tokenToRevoke: String): Boolean {
        try {
            val body = FormBody.Builder(Charset.forName("utf-8"))
                .add("token_type_hint", tokenTypeToRevoke.getTokenType())
                .add("token", tokenToRevoke)
                .build()

            val request = Request.Builder()
                .url(this.urlBuilder.revokeUrl)
                .addHeader("Authorization", "Bearer $tokenToRevoke")
                .addHeader("Accept", "application/json")
                .post(body)
                .build()

            httpClient.newCall(request).execute().use {
                // The revoke response carries only its status, no new token; a status other than
                // 200 throws.
                checkJsonStatus(responseToJson(checkHttpStatus(it)))
                return true
            }
        } catch (ex: JSONException) {
            throw SznBadJSONRequestException(ex)

        }

    }

    /**
     * The refresh token travels only in the Authorization header, and the reply is read for a new
     * "refresh_token" string without a JSON status check.
     */
    @Throws(SznOAuthRequestException::class, SznBadJSONRequestException::class)
    override suspend fun weakenRefreshToken(refreshToken: String, scopes: String, type: ITokenProvider.WeakenType): String {

        try {
            val bodyBuilder = FormBody.Builder(Charset.forName("utf-8"))
            bodyBuilder.add("scope", scopes)
            bodyBuilder.add("grant_type", "refresh_token")

            // Any WeakenType other than Preserve sends no "action" field at all.
            if (type == ITokenProvider.WeakenType.Preserve) {
                bodyBuilder.add("action", "preserve")
            }

            val body = bodyBuilder.build()

            val request = Request.Builder()
                .url(this.urlBuilder.weakenUrl)
                .addHeader("Authorization", "Bearer $refreshToken")
                .addHeader("Accept", "application/json")
                .post(body)
                .build()

            httpClient.newCall(request).execute().use {
                val respJSON = responseToJson(checkHttpStatus(it))
                return respJSON.getString("refresh_token")
            }
        } catch (ex: JSONException) {
            throw SznBadJSONRequestException(ex)
        }

    }

    companion object {

        /**
         * HTTP 200 passes the response through unchanged. A 400 whose Content-Type is exactly
         * "application/json" is parsed into the thrown error, so a value with a charset suffix
         * falls through. Every other case throws IOException with code and message joined without
         * a space, e.g. 500 and "Server Error" give "500Server Error".
         */
        @Throws(SznOAuthRequestException::class)
        private fun checkHttpStatus(response: Response): Response {
            //OK
            if (response.code == 200) return response

            //Invalid request
            if (response.code == 400 && "application/json" == response.header("Content-Type")) {
                // A missing body is passed on as an empty string, so the parser still runs.
                val body = response.body?.string() ?: ""
                throw SznExceptionTools.parseJSONErrorResponse(body)
            }

            //Unexpected error
            throw IOException("${response.code}${response.message}")
        }

        /**
         * The JSON "status" field is checked separately from the HTTP code. A missing field throws
         * JSONException, which the callers turn into SznBadJSONRequestException.
         */
        @Throws(SznOAuthRequestException::class, JSONException::class)
        private fun checkJsonStatus(responseJSON: JSONObject): JSONObject {
            //Invalid status
            val status = responseJSON.getInt("status")
            if (responseJSON.getInt("status") != 200) throw SznOAuthRequestException(status, responseJSON.getString("message"))
            return responseJSON
        }

        @Throws(JSONException::class)
        private fun jsonToToken(responseJSON: JSONObject): cz.obrirel.auth.token.Token {
            val token = responseJSON.getString("access_token")
            // Converts the relative lifetime in seconds into absolute epoch milliseconds, e.g.
            // expires_in 3600 gives now + 3,600,000.
            val expiration = System.currentTimeMillis() + responseJSON.getLong("expires_in") * 1000
            val tokenType = responseJSON.getString("token_type")
            // Each getString or getInt throws JSONException when its key is absent, so all six
            // fields are required.
            val refreshToken = responseJSON.getString("refresh_token")
            val userId = responseJSON.getInt("user_id")
            val accountName = responseJSON.getString("account_name")

            return cz.obrirel.auth.token.Token(token, expiration, tokenType, refreshToken, userId, accountName)
        }

        @Throws(JSONException::class, SznOAuthRequestException::class)
        private fun responseToJson(response: Response): JSONObject {
            // A 200 reply whose Content-Type is not exactly "application/json" is reported with
            // the HTTP code and message rather than parsed.
            if ("application/json" != response.header("Content-Type")) {
                throw SznOAuthRequestException(response.code, response.message)
            }
            val body = response.body
            // The body can be read only once, so it is consumed here into a single string.
            return JSONObject(body!!.string())
        }


    }
}
