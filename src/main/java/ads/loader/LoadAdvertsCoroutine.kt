/*
 * Runs a batch of advert requests concurrently in the given scope, waits for all of them, then
 * reports each response to the callback on the main dispatcher in request order. The
 * AdvertsCallback is told the total count up front, and each delivery carries its position and
 * whether it is the final one.
 */
package ads.loader

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.AdvertsCallback
import cz.obrirel.ads.worker.IAdvertsLoader
import cz.obrirel.ads.worker.RequestCallable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend fun loadAdvertsCoroutine(
    dispatcher: CoroutineScope,
    requests: List<AdRequest>,
    callback: IAdvertsLoader<Ad>?,
) {
    // Every request is started before any is awaited, so they run in parallel rather than one
    // after another.
    val jobs = mutableListOf<Deferred<Response<*>?>>()
    requests.forEach { request ->
        val deferred =
            dispatcher.async {
                RequestCallable(request).call()
            }
        jobs.add(deferred)
    }
    // awaitAll rethrows the first failure among the jobs, so no callback is made if any request
    // fails; an empty request list yields an empty result and no done calls.
    val responses = jobs.awaitAll()
    callback?.let { loader ->
        val call = AdvertsCallback(loader, responses.size)
        withContext(Dispatchers.Main) {
            responses.forEachIndexed { index, response ->
                try {
                    // For three responses the indices are 0, 1, 2 and the last flag is true only
                    // at 2; a failed cast on one response is logged and the loop moves on.
                    call.done(response as Response<Ad>, index, index == responses.size - 1)
                } catch (e: ClassCastException) {
                    Log.e(AdLoader.TAG, "ClassCastException e=${e.message}")
                }
            }
        }
    }
}
