/*
 * Abstract base for network requests that produce a Flow of results from a JSON reply. call()
 * selects a shared OkHttpClient by the requestClient tag, builds the request through the
 * subclass's createRequest and enqueues it. It suspends until the callback fires, then resumes
 * with the parsed flow or with an empty flow on error. Failures go to weakly held error listeners,
 * and the elapsed time goes to the reporter registered under the same tag. The companion holds the
 * state shared by all requests: the backend, the clients and the reporters.
 */
package cz.obrirel.common.request

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import cz.obrirel.common.error.IHttpErrorListener
import cz.obrirel.common.error.INetworkErrorListener
import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.certificate.TrustCaManager
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstraktni site request
 *
 * Sdileni client
 */
abstract class BaseRequest<T>() {
    open var responseJSON: JSONObject? = null
    var rawJson: JSONObject? = null

    /**
     * Listeners are held weakly, so the request does not keep them alive; once one is collected,
     * get() returns null and its errors are dropped silently.
     */
    var httpErrorHandlerRef = WeakReference<IHttpErrorListener?>(null)
    var httpErrorHandler: IHttpErrorListener?
        get() = httpErrorHandlerRef.get()
        set(cb) {
            httpErrorHandlerRef = WeakReference(cb)
        }

    var networkErrorHandlerRef = WeakReference<INetworkErrorListener?>(null)

    var networkErrorHandler: INetworkErrorListener?
        get() = networkErrorHandlerRef.get()
        set(cb) {
            networkErrorHandlerRef = WeakReference(cb)
        }

    /**
     * Parses the text and delegates to the abstract JSONObject overload; a JSONException from
     * either step is reported as networkError and yields an empty flow.
     */
    open fun handleResponse(response: String?): Flow<T> {
        return try {
            handleResponse(JSONObject(response))
        } catch (e: JSONException) {
            networkErrorHandlerRef.get()?.networkError()
            return emptyFlow()
        }
    }

    /**
     * These lists are turned into URL query fragments by getRequestProjectionsToString and
     * getRequestEmbeddedToString.
     */
    open val requestProjections: List<String> = emptyList()
    open val requestEmbedded: List<String> = emptyList()


    @Throws(JSONException::class)
    abstract fun handleResponse(response: JSONObject?): Flow<T>


    /**
     * Key into both clients and requestStatReporters; an unregistered tag falls back to the
     * default client in getClient, but no time is reported for it.
     */
    open var requestClient: String = DEFAULT_CLIENT

    /**
     * Stays Long.MIN_VALUE until the first response arrives; it then holds milliseconds from
     * enqueue to the response callback.
     */
    var executionTime: Long = Long.MIN_VALUE
    /**
     * Error paths here and in subclass handlers clear this flag, which is why the time is reported
     * only after handleResponse has run.
     */
    var shouldReportTime: Boolean = true
    abstract fun createRequest(): Request

    open suspend fun getClient(): OkHttpClient {
        // The !! relies on companion init having stored a default client.
        return clients[requestClient] ?: clients[DEFAULT_CLIENT]!!
    }

    open fun handleHeaders(headers: Headers) {

    }

    /**
     * Zde implementace doda call, pokud je treba nejak domergovat response atd
     */
    open suspend fun call(): Flow<T> {
        if (backend == null) {
            throw RuntimeException("Musis nastavit backend endpoint")
        }
        val client = getClient()

        return suspendCancellableCoroutine { cont ->
            val start = System.currentTimeMillis()
            // Reset on every call so that an instance reused after an error reports time again.
            shouldReportTime = true
            val request = createRequest()

            // Enqueues asynchronously through Firebase Performance Monitoring's OkHttp wrapper;
            // the callbacks run on an OkHttp thread.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (cont.isCancelled) {
                        return
                    }
                    e.printStackTrace()
                    shouldReportTime = false;
                    networkErrorHandlerRef.get()?.networkError()
                    cont.resume(emptyFlow()) { cont.cancel() }
                }

                override fun onResponse(call: Call, response: Response) {
                    // Measured before parsing, so the reported time excludes handleResponse work.
                    executionTime = (System.currentTimeMillis() - start)
                    val result: Flow<T> = if (response.isSuccessful) {
                        handleHeaders(response.headers)
                        handleResponse(response.body?.string())

                    } else {
                        shouldReportTime = false;
                        httpErrorHandlerRef.get()?.httpError(response.message, response.code)
                        emptyFlow()
                    }
                    // Example: a 500 reply clears the flag and nothing is reported; a 200 reply
                    // with tag "X" and a reporter under "X" reports this class's simple name and
                    // executionTime.
                    if (shouldReportTime) {
                        requestStatReporters[requestClient]?.reportRequestTime(
                            this@BaseRequest.javaClass.simpleName,
                            executionTime
                        )
                    }
                    cont.resume(result) { cont.cancel() }
                }

            })
        }
    }

    /**
     * One listener receives both network and HTTP errors and replaces any listeners set earlier.
     */
    open fun setUniversalErrorHandler(cb: IUniversalErrorListener) {
        networkErrorHandlerRef = WeakReference(cb)
        httpErrorHandlerRef = WeakReference(cb)
    }

    /**
     * Returns "&ageRestriction=<value>", or null when there is no context or no restriction.
     */
    open fun getAgeRestrictedContentParam(context: Context?): String? {
        return if (context != null) {
            SznUserProvider.getInstance(context).getAgeRestriction()?.let {
            "&ageRestriction=$it"
        }} else null
    }

    /**
     * Example: ["a","b"] gives "&embedded=a,b"; an empty list gives "".
     */
    fun getRequestEmbeddedToString(): String {
        return if (requestEmbedded.isNotEmpty()) "&embedded=${requestEmbedded.joinToString(separator = ",")}" else ""
    }

    fun getRequestProjectionsToString(): String {
        return if (requestProjections.isNotEmpty()) "&projection=${requestProjections.joinToString(separator = ",")}" else ""
    }

    companion object {

        const val DEFAULT_CLIENT = "BaseRequest_defaultClient"

        /**
         * Shared by all requests; call() throws until it is set.
         */
        var backend: String? = null

        val requestStatReporters = HashMap<String, IRequestStatReporter>()
        val clients = HashMap<String, OkHttpClient>()

        init {
            // Ensures that defaultClient and the fallback in getClient have a client.
            createNewClient()
        }

        /**
         * Builds a client with 6-second connect, write and read timeouts and stores it as the
         * default, replacing any previous default.
         */
        internal fun createNewClient(): OkHttpClient {
            val client = OkHttpClient.Builder()
                        .connectTimeout(6, TimeUnit.SECONDS)
                        .writeTimeout(6, TimeUnit.SECONDS)
                        .readTimeout(6, TimeUnit.SECONDS)

            if (backend?.contains("dev.example") == true) {
                with(CommonUtil) { client.ignoreAllSSLErrors() }
            }

            return client.build().also { client -> clients[DEFAULT_CLIENT] = client }
        }

        val defaultClient: OkHttpClient get() = clients[DEFAULT_CLIENT]!!

        /**
         * Inicializace clientu pro pouzivani ssl certifikatu, zadavava se soubor res/raw
         * @param context
         * @param rawcerts
         */
        fun initWithCertificates(context: Context, vararg rawcerts: Int) {
            // Replaces every client present now with one that accepts the given raw-resource
            // certificates; clients registered afterwards are not changed.
            for ((k, v) in clients) {
                clients[k] = with(TrustCaManager) { v.acceptCertificate(context, *rawcerts) }
            }
        }

        /**
         * pridani clienta s custom konfiguraci
         * @param tag
         * @param client
         */
        fun registerNewClient(tag: String, client:OkHttpClient) {
            // An existing tag is overwritten, and registering under DEFAULT_CLIENT replaces the
            // default client.
            clients[tag] = client
        }
    }
}
