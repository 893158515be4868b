/*
 * Runs ad requests on a shared IO coroutine scope and reports their outcome to loader callbacks.
 * Each request goes through RequestCallable. A single result is passed to AdvertCallback, while a
 * batch runs its requests in order in one coroutine and feeds AdvertsCallback. loadAsSingleRequest
 * first splits one request into one request per zone, then takes the batch path.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object AdLoader : IAdLoader {

    /**
     * Shared IO scope for all loads; the SupervisorJob makes it cancellable as one unit while a
     * failing child does not cancel the others, and the empty handler drops a failed load's
     * exception instead of letting it crash the app.
     */
    private val scope = CoroutineScope(Dispatchers.IO) + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
    const val TAG = "AdLoader"

    override fun <T : BaseModel, R : CommonRequest<T, *>> loadRequest(
        request: R,
        cb: IAdvertLoader<T>?
    ) {
        // Returns at once; the request runs even when cb is null, and the callback is invoked on
        // an IO thread.
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            val response = RequestCallable(request).call() as Response<T>
            cb?.let { AdvertCallback(it).done(response, 0, true) }
        }
    }

    override fun loadRequest(requests: List<AdRequest>, cb: IAdvertsLoader<Ad>?) {
        scope.launch {
            // An empty list never invokes the callback, and a call that throws ends the batch
            // without any callback.
            val handler = cb?.let { AdvertsCallback(it, requests.size) }
            requests.forEachIndexed { index, adRequest ->
                @Suppress("UNCHECKED_CAST")
                val response = RequestCallable(adRequest).call() as Response<Ad>
                // For 3 requests, parts 0 and 1 are stored and part 2 triggers delivery.
                handler?.done(response, index, index == requests.lastIndex)
            }
        }
    }

    override fun loadAsSingleRequest(request: AdRequest, cb: IAdvertsLoader<Ad>?) {
        val requests = ArrayList<AdRequest>()
        val payload = (request.payload as SznJsonObjectPayload?)

        // Split the request into one request per zone
        payload?.let { szn ->
            JsonUtil.optJsonArray(szn.payload, "zones")?.forEach { jsonElement ->
                JsonUtil.asJsonObject(jsonElement)?.let { zone ->
                    requests.add(AdRequest.Builder(request).apply {
                        // Each copy keeps the original payload but only one zone, so 3 zones give
                        // 3 requests.
                        this.payload = SznJsonObjectPayload.Builder(request.payload as SznJsonObjectPayload).apply {
                            replaceZones(ZoneJsonObjectPayload.Builder(zone).build())
                        }
                    }.build())
                }
            }
        }
        loadRequest(requests, cb)
    }
}
