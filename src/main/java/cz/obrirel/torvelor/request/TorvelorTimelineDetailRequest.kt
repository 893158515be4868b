/*
 * Requests one timeline by id and turns the first item of the reply into a Timeline, keeping
 * paging state for the next page. createRequest composes the URL from the article class filter,
 * the exclusions, the age parameter, the item limit and the paging values inherited from
 * StartDocumentPagingRequest. handleResponse then sets hasNext and lastItemId, which the following
 * createRequest uses as its paging value.
 */
package cz.obrirel.torvelor.request

import android.content.Context
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.Timeline
import cz.obrirel.torvelor.util.TorvelorDateFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class TorvelorTimelineDetailRequest(context: Context, timelineId: String, limit: Int = TORVELOR_DEFAULT_TIMELINE_LIMIT, excludes: List<String>? = null, filterFlashArticles: Boolean = false) :
        StartDocumentPagingRequest<ITimeline>(context) {

    companion object {
        const val TORVELOR_DEFAULT_TIMELINE_LIMIT = 10
    }

    /**
     * With filterFlashArticles set, FlashArticlePublished is left out of the allowed classes, so
     * only regular and story articles are requested.
     */
    private val articleClassFilter = if (filterFlashArticles) "\"_cls\":{\"\$in\":[\"ArticlePublished\",\"StoryArticlePublished\"]}"
                                     else "\"_cls\":{\"\$in\":[\"ArticlePublished\",\"FlashArticlePublished\",\"StoryArticlePublished\"]}"

    var timelineId = timelineId
    var limit = limit

    override var hasNext = false
    override var lastItemId = Integer.MIN_VALUE
    override var lastItemDates: String? = ""

    private val requestProjections2 = listOf("_updated")
    val excludeItems = excludes

    override fun createRequest(): Request {
        val httpUrl = StringBuilder()

        httpUrl.append(backend)
        httpUrl.append("/timelines?itemIds=" + timelineId)

        // The class filter is added only for a non-empty timeline id.
        if (timelineId.count() > 0) {
            httpUrl.append("&filters=[{" + articleClassFilter + "}]")
        }

        if (!excludeItems.isNullOrEmpty()) {
            httpUrl.append("&excludedItems=" + excludeItems.joinToString(","))
        }

        getAgeRestrictedContentParam(context)?.let {
            httpUrl.append(it)
        }
        httpUrl.append("&nextItems=" + limit)
        addPagingUrlParam(httpUrl)

        var url = httpUrl.toString().toHttpUrlOrNull()?.newBuilder()?.build().toString()
        return Request.Builder().url(url).build()
    }

    override fun getAgeRestrictedContentParam(context: Context?): String? {
        // The age parameter is sent only while the shared config provider reports it enabled; a
        // null result skips the append in createRequest.
        return if (IAgeRestricted.ageRestrictedConfigProvider.isEnabled()) super.getAgeRestrictedContentParam(context) else null
    }

    override val requestProjections: List<String> get() {
        return requestProjections2
    }

    override fun handleResponse(response: JSONObject?): Flow<ITimeline> {
        val items = mutableListOf<ITimeline>()
        val data = response?.optJSONArray("_items") ?: JSONArray()

        if (data.length() > 0) {
            val firstItem = data.getJSONObject(0)
            // A first item without _updated is stamped with the current time in ISO form and
            // written back into the response, so rawJson and the parsed Timeline both carry it.
            if (!firstItem.has("_updated")) {
                firstItem.put("_updated", TorvelorDateFormatter.epoch2isoTime(System.currentTimeMillis()))
                data.put(0, firstItem)
                response?.put("_items", data)
            }
        }

        rawJson = response
        val newData = response?.optJSONArray("_items") ?: JSONArray()

        if (newData.length() > 0) {
            var timeline = Timeline(newData.getJSONObject(0))
            items.add(timeline)

            // A missing documents meta counts as zero, giving false; a nextItemsNotShownCount of 5
            // gives true.
            hasNext = timeline.documentsMeta?.nextItemsNotShownCount ?: 0 > 0

            if (hasNext) {
                val lastItem = timeline.documents.last()
                lastItemId = lastItem.uid
                // Clearing the dates leaves the id as the only position: a last document uid of 42
                // makes pagingValue "42" and getPagingValue2 empty.
                lastItemDates = null
            }
        }

        return items.asFlow()
    }
}
