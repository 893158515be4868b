/*
 * Runs a request and converts its result with toAdResponse. For every item listed as uncompleted,
 * it then sends a follow-up request to that item's uncompletedDataUrl and stores the fetched text
 * on the item.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.PlainText
import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.request.TrackRequest
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log

internal class RequestCallable(val request: CommonRequest<*, *>) {

    companion object {
        private val tag = RequestCallable::class.simpleName!!
    }

    suspend fun call(): Response<*> = request.call().toAdResponse().apply response@{
        if (uncompletedData.isNotEmpty()) {
            // Fetch the missing data of each uncompleted item
            for (i in uncompletedData) {
                val adResponse = i.uncompletedDataUrl?.let { TrackRequest(it) }?.call()?.toAdResponse()
                val secondData = adResponse?.data?.firstOrNull() as? PlainText
                // An item keeps fetched text only when the follow-up succeeds and its first data
                // entry is PlainText. A missing URL, a failed call or other data sets
                // completableData to null, and a non-Ad item is only logged.
                if (adResponse?.isOk() == true && secondData != null) {
                    when (i) {
                        is Ad -> i.completableData = secondData.data
                        else -> Log.e(tag, "Unknown uncompletedItem: $i")
                    }
                } else {
                    i.completableData = null
                }
            }
        }
    }
}
