/*
 * Gives podcast list requests a shared paging state. Subclass parseData writes cursor, edgeCount
 * and hasNext after each response, and getVariables reads them back when the next page is
 * requested. onData wraps the parsed list in a Flow.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.request.IGraphQLPagingRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONException
import org.json.JSONObject

/**
 * Podcast to application internal communication format object.
 *
 * @param context helper application context
 */
@Suppress("unused", "MemberVisibilityCanBePrivate", "PropertyName", "OverridingDeprecatedMember")
abstract class BasePodcastPagingRequest<T>(
        context: Context
) : BasePodcastRequest<T>(context), IGraphQLPagingRequest {

    override var cursor: String? = null
    override var edgeCount: Int? = null

    /**
     * Starts as true so the first page can be requested before any response has arrived.
     */
    override var hasNext: Boolean = true

    //not need for podcast
    override val pagingParam: String = ""
    override val pagingValue: String = ""

    /**
     * Skip is 0 on the first page and 1 afterwards, so the item at the stored cursor is not
     * returned again. A null cursor sends skip 0. After a page ends at cursor X, the next call
     * sends cursor X with skip 1.
     */
    @Throws(JSONException::class)
    override fun getVariables(): JSONObject = JSONObject()
            .put("cursor", cursor)
            .put("skip", if (cursor == null) 0 else 1)

    override fun onData(data: JSONObject): Flow<T> = parseData(data).asFlow()

    abstract fun parseData(data: JSONObject): List<T>
}
