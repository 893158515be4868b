/*
 * Builds an offset-paged search request and turns its reply into list items for documents.
 * createRequest URL-encodes the query and adds the limit, suggestions, embedded relations and the
 * paging parameter; handleResponse wraps each item, then updates hasNext and offset. Each response
 * must be handled before the next createRequest for the offset to point at the following page.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import java.net.URLEncoder

import org.json.JSONObject

class TorvelorSearchRequest(context: Context, val query: String, val limit: Int) :
        OffsetPagingRequest<WrapContent<*>>(context) {

    override var offset: Int = 0
    override var hasNext: Boolean = false

    override fun createRequest(): Request {
        val sbUrl = StringBuilder()
        // base url
        sbUrl.append(backend)
                .append("/search?query=")
                .append(URLEncoder.encode(query, "UTF-8"))
                .append("&limit=")
                .append(limit)
                .append("&suggest=1")
                // embbeded params
                .append(getRequestEmbeddedToString())
                // paging
                .also {
                    addPagingUrlParam(it)
                }


        return Request.Builder()
            .url(sbUrl.toString())
            .build()
    }

    override val requestEmbedded: List<String> get() {
        return listOf("posts",
                "authors",
                "sections",
                "captionForTimeline",
                "caption.caption")
    }

    override fun handleResponse(response: JSONObject?): Flow<WrapContent<*>> {
        // A missing '_meta' yields Meta from an empty object; this single instance is attached to
        // every document.
        val meta = Meta(response?.optJSONObject("_meta") ?: JSONObject());

        val documents = ArrayList<WrapContent<*>>()

        var documentsJson = response?.optJSONArray("_items")
        // Without '_items', hasNext and offset keep their previous values and the flow is empty.
        if (documentsJson != null) {
            for (i in 0 until documentsJson.length()) {
                val doc = documentsJson.optJSONObject(i);
                val document = Document(doc)
                document.meta = meta
                document.isOnline
                // documents.size before adding is the item's zero-based position, e.g. 0, 1, 2.
                documents.add(WrapContent(document, R.layout.small_document_holder, documents.size))
            }

            // getting standart meta data
            // or if count of documents equals requests limit
            this.hasNext = this.limit == documents.size ||
                    // or anotation for next records
                    meta.getNextItems()

            // E.g. limit 20 with 20 items: hasNext is true and offset goes from 0 to 20; 7 items
            // and no next-items flag: hasNext is false and offset stays.
            if (hasNext) {
                this.offset += documents.size
            }

        }


        return documents.asFlow()
    }

}
