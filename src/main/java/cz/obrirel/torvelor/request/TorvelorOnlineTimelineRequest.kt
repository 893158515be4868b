/*
 * Builds an authenticated request for one online timeline and turns the JSON reply into a flow of
 * at most one OnlineTimeline. createRequest writes the query string by hand, ending each parameter
 * with '&', then rebuilds it through OkHttp and cuts the last character. handleResponse keeps the
 * raw reply and wraps only the first '_items' entry.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.IPagingRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class TorvelorOnlineTimelineRequest(context: Context, var continualUid: String, var startDocumentId: String?, var direction: OnlineContentViewModel.OnlinePagingDirection, var limit: Int, var excludes: List<String>?) : BaseAuthRequest<OnlineTimeline>(context), IPagingRequest {


    override var hasNext: Boolean = false
    override val pagingParam: String
        get() = ""
    override val pagingValue: String
        get() = ""


    override fun createRequest(): Request {
        val sbUrl = StringBuilder()
        // base url
        sbUrl.append(backend).append("/timelines?itemIds=$continualUid&")
        if (startDocumentId != null) {
            sbUrl.append("pageItemIds=$startDocumentId&")
        }

        // DOWN asks for limit items after the start and UP for limit before it and none after,
        // e.g. limit 10 with UP adds 'prevItems=10&nextItems=0&'; any other direction adds
        // neither.
        if (direction == OnlineContentViewModel.OnlinePagingDirection.DOWN) {
            sbUrl.append("nextItems=$limit&")
        } else if (direction == OnlineContentViewModel.OnlinePagingDirection.UP) {
            sbUrl.append("prevItems=$limit&nextItems=0&")
        }

        if (excludes != null) {
            // The postfix puts '&' after the whole joined list, so [a, b] gives
            // 'excludedItems=a,b&' and an empty list gives 'excludedItems=&'.
            sbUrl.append("excludedItems=${excludes?.joinToString(",", postfix = "&")}")
        }

        getAgeRestrictedContentParam(context)?.let {
            sbUrl.append(it)
        }



        // dropLast(1) removes the final character of the rebuilt URL string.
        return Request.Builder()
                .url(sbUrl.toString().toHttpUrlOrNull()?.newBuilder()?.build().toString().dropLast(1))
                .build()
    }

    override fun getAgeRestrictedContentParam(context: Context?): String? {
        // The age-restriction parameter is added only while the shared age-restriction config is
        // enabled.
        return if (IAgeRestricted.ageRestrictedConfigProvider.isEnabled()) super.getAgeRestrictedContentParam(context) else null
    }

    override fun handleResponse(response: JSONObject?): Flow<OnlineTimeline> {
        val timelines = ArrayList<OnlineTimeline>()
        rawJson = response

        // A null reply or missing '_items' becomes an empty array, giving an empty flow.
        var timelinesJson = response?.optJSONArray("_items") ?: JSONArray()

        if (timelinesJson.length() > 0) {
            timelines.add(OnlineTimeline(timelinesJson.getJSONObject(0)))
        }

        return timelines.asFlow()
    }
}
