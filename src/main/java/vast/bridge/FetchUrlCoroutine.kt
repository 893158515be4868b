/*
 * Sends one request to url with the shared VastUtils client and request builder, ignores the
 * response, and logs either success or the caught exception.
 */
package vast.bridge

import cz.obrirel.ads.vast.Vast
import cz.obrirel.ads.vast.VastUtils
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement

suspend fun fetchUrl(url: String, bypassCache: String) {
  try {
    val client = VastUtils.client
    val builder = VastUtils.requestBuilder
    // The builder runs after url(url), so anything it sets on the request takes precedence over
    // the URL set just before it.
    HttpStatement(HttpRequestBuilder().apply { url(url); builder(this) }, client).execute()
    Vast.debugLog(VastUtilsFunction(VastUtils, 1), "Done $url")
  } catch (e: Exception) {
    // Failures are only logged here; the exception never reaches the caller.
    Vast.debugLog(VastUtilsFunction(VastUtils, 2), "Error $bypassCache")
  }
}
