/*
 * Runs one advert request and, when a callback is given, hands its response to that callback on
 * the main dispatcher as a single, final result at index 0. A ClassCastException thrown anywhere
 * in the try block is logged and otherwise swallowed.
 */
package ads.loader

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.AdvertCallback
import cz.obrirel.ads.worker.IAdvertLoader
import cz.obrirel.ads.worker.RequestCallable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : BaseModel> loadAdvertCoroutine(
    request: CommonRequest<T, *>,
    callback: IAdvertLoader<T>?,
) {
    try {
        val response = RequestCallable(request).call()
        // With no callback the request still runs, but its response is discarded.
        if (callback != null) {
            val call = AdvertCallback(callback)
            withContext(Dispatchers.Main) {
                call.done(response as Response<T>, 0, true)
            }
        }
    } catch (e: ClassCastException) {
        Log.e(AdLoader.TAG, "ClassCastException e=${e.message}")
    }
}
