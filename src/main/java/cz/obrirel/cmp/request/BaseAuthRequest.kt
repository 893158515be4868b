/*
 * Runs one authorized backend call. call builds a client with the subclass's interceptor and sends
 * createRequest with an optional User-Agent. It then hands the parsed JSON body to handleResponse.
 * Non-2xx codes, I/O errors and malformed bodies all come out as NetworkIOException.
 */
package cz.obrirel.cmp.request

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * A request to the CMP backend for one user (rusId) of one service; the host app's interceptor
 * authorizes it. Network and HTTP failures surface as NetworkIOException.
 */
abstract class BaseAuthRequest<T>(context: Context) {

    /**
     * Weak, so a pending request does not keep the context alive; context turns null once it is
     * collected.
     */
    private val contextRef = WeakReference(context)
    val context: Context? get() = contextRef.get()

    abstract val rusId: String?
    abstract val interceptor: Interceptor?
    abstract val service: String?
    abstract val userAgent: String?

    abstract fun createRequest(): Request

    /**
     * Receives null when the body is absent or empty.
     */
    abstract fun handleResponse(response: JSONObject?): Flow<T>

    @Throws(NetworkIOException::class)
    open suspend fun call(): Flow<T> = withContext(Dispatchers.IO) {
        val builder = OkHttpClient.Builder()
        interceptor?.let { builder.addInterceptor(it) }
        // A non-null userAgent replaces any User-Agent header the request already has.
        val request = createRequest().let { req ->
            userAgent?.let { req.newBuilder().header("User-Agent", it).build() } ?: req
        }
        try {
            builder.build().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw NetworkIOException("HTTP ${response.code}")
                val body = response.body?.string()
                handleResponse(if (body.isNullOrEmpty()) null else JSONObject(body))
            }
        } catch (e: JSONException) {
            throw NetworkIOException(e)
        } catch (e: NetworkIOException) {
            // Passed on unchanged so the status message survives.
            throw e
        } catch (e: IOException) {
            throw NetworkIOException(e)
        }
    }

    companion object {
        /** Base of the CMP backend, ending with a slash; settable so that runs can point it elsewhere. */
        var backend: String = "https://cmp-api.example/"
    }
}
