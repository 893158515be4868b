/*
 * Fetches imageUrl with the shared default OkHttp client, returning the response body or null on
 * failure.
 */
package cz.obrirel.cns.request

import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class ImageDownloadRequest(var imageUrl: String) {

    private val client: OkHttpClient
        get() = BaseRequest.defaultClient

    suspend fun call(): ResponseBody? {
        val request = Request.Builder()
                .url(imageUrl)
                .build()

        return try {
            // supervisorScope returns only after the async child finishes the blocking execute;
            // await then yields the body or rethrows into the catch.
            supervisorScope {
                async { client.newCall(request).execute().body }
            }.await()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
