/*
 * Builds the request for sections flagged visible and for the mobile application, and turns the
 * JSON reply into a flow of Section objects. The constructors store limit, offset and sort order,
 * which createRequest reads into the URL. handleResponse refills the raw item list and the total
 * count on each reply, so sectionRawJsons and totalCount reflect only the latest response.
 */
package cz.obrirel.torvelor.request

import android.content.Context
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.request.OffsetPagingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TorvelorSectionsRequest(context: Context, limit: Int, offset: Int) : OffsetPagingRequest<Section>(context) {

    companion object {
        const val TORVELOR_SECTION_REQUEST_LIMIT = 50
    }

    override var offset = 0
    override var hasNext = false
    var totalCount = 0
        private set
    private val requestEmbedded2: List<String> = emptyList()
    var sort = true
    /**
     * A new list is made on each response, so a caller still holding an earlier sectionRawJsons
     * result keeps the old items.
     */
    private var rawJsons: ArrayList<JSONObject> = ArrayList()
    val sectionRawJsons: List<JSONObject>
        get() = rawJsons
    var limit = 0

    init {
        this.limit = limit
        this.offset = offset
    }

    constructor(context: Context, limit: Int, offset: Int, sort: Boolean) : this(context, limit, offset) {
        this.sort = sort
    }

    override fun createRequest(): Request {
        var request = StringBuilder()

        request.append(backend)
                .append("/sections?" + getRequestEmbeddedToString())
                .append("&filter={\"mobileApplication\":1,\"visible\":1}")
                .append("&limit=" + limit)
                .append(if (sort) "&order=order" else "&order=name")

        return Request.Builder().url(request.toString()).build()
    }

    override val requestEmbedded get() = requestEmbedded2

    override fun handleResponse(response: JSONObject?): Flow<Section> {
        rawJsons = ArrayList()
        rawJson = response

        val sections = ArrayList<Section>()
        val meta = response!!.optJSONObject("_meta")

        if (meta != null) {
            // totalCount keeps its previous value when the reply has no _meta object.
            totalCount = meta.optInt("count")
        }

        val items = response.optJSONArray("_items") ?: JSONArray()

        for (index in 0 until items.length()) {
            try {
                val item = items.getJSONObject(index)
                sections.add(Section(item))
                rawJsons.add(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return sections.asFlow()
    }
}
