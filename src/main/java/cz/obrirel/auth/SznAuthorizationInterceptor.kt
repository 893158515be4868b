/*
 * Adds an access token from SznAccountManager to each OkHttp request, as a Bearer Authorization
 * header or as a ds or lsds cookie chosen by authMethod. On 401 or 403, or on a JSON 400 whose
 * parsed error points at the token, the cached token is invalidated and the request is sent once
 * more with a fresh token; a second failure throws. Token calls are suspend functions, so
 * runBlocking blocks the calling network thread while they run.
 */
package cz.obrirel.auth

import cz.obrirel.auth.exception.SznExceptionTools
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznRequestAuthorizationException
import cz.obrirel.auth.exception.SznRequestUnauthorized
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * When retryAll400 is true, a JSON 400 error that is neither an OAuth nor an unauthorized error
 * still triggers one invalidation and retry.
 */
internal class SznAuthorizationInterceptor(
    private val accountManager: SznAccountManager,
    private val user: SznUser,
    private val scopes: String,
    private val authMethod: SznAuthMethod,
    private val retryAll400: Boolean = true
) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // Only this first call passes retry as true, so at most two requests go down the chain.
    return authorizeAndProceed(user, request, chain, true)
  }

  private fun authorizeAndProceed(
      user: SznUser,
      request: Request,
      chain: Interceptor.Chain,
      retry: Boolean
  ): Response {
    return try {
      val token = runBlocking { accountManager.obtainAccessToken(user, scopes) }
      val newRequestB = request.newBuilder()
      when (authMethod) {
        SznAuthMethod.Bearer -> newRequestB.addHeader("Authorization", "Bearer $token")
        SznAuthMethod.DsCookie -> addCookie(request, newRequestB, "ds=$token;")
        SznAuthMethod.LsdsCookie -> addCookie(request, newRequestB, "lsds=$token;")
      }
      val newRequest = newRequestB.build()
      var response = chain.proceed(newRequest)

      val isAuthEx = (response.code == 403 || response.code == 401)
      if (isAuthEx) {
        if (!retry) {
          throw SznRequestAuthorizationException(user, response.code, response.message)
        }
        runBlocking { accountManager.invalidateAccessToken(user) }
        // The rejected response must be closed before the chain can proceed again.
        response.close()
        // Retries from the original request, not newRequest, so addHeader does not stack a second
        // Authorization header or token cookie.
        response = authorizeAndProceed(user, request, chain, false)
        response
      } else if (response.code == 400 && "application/json" == response.header("Content-Type")) {
        val json = response.body?.string()
        // A missing body is parsed as an empty string.
        SznExceptionTools.parseJSONErrorResponse(json ?: "")
            .let {
              if (!retry) {
                throw it
              } else if (it is SznOAuthException) {
                if (it.error == SznOAuthException.OAuthError.InvalidGrant ||
                    it.error == SznOAuthException.OAuthError.UnauthorizedClient) {
                  runBlocking { accountManager.invalidateAccessToken(user) }
                  authorizeAndProceed(user, request, chain, false)
                } else {
                  throw it
                }
              } else if (it is SznRequestUnauthorized) {
                runBlocking { accountManager.invalidateAccessToken(user) }
                authorizeAndProceed(user, request, chain, false)
              } else if (retryAll400) {
                runBlocking { accountManager.invalidateAccessToken(user) }
                authorizeAndProceed(user, request, chain, false)
              } else {
                throw it
              }
            }
      } else {
        response
      }
    } catch (e: IOException) {
      // IOExceptions pass through unchanged; everything else, including the auth exceptions thrown
      // above, is wrapped so callers of the chain only see an IOException.
      throw e
    } catch (t: Throwable) {
      throw IOException("Error when authorizing request", t)
    }
  }

  companion object {
    private fun addCookie(request: Request, newRequestB: Request.Builder, cookieValue: String) {
      val cookieHeader = request.header("Cookie")
      if (cookieHeader == null) {
        newRequestB.addHeader("Cookie", cookieValue)
      } else {
        val cValBB = StringBuilder(cookieHeader)
        // A separator is added only when needed, so "a=1" and "a=1;" both become "a=1;ds=tok;",
        // while "" becomes "ds=tok;".
        if (cookieHeader.isNotEmpty() && !cookieHeader.endsWith(";")) {
          cValBB.append(";")
        }
        val newCookieVal = cValBB.append(cookieValue)
        // Removing first keeps a single Cookie header instead of adding a second one beside the
        // original.
        newRequestB.removeHeader("Cookie")
        newRequestB.addHeader("Cookie", newCookieVal.toString())
      }
    }
  }

}
