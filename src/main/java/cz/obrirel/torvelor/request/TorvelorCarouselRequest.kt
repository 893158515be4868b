/*
 * Fetches the media objects for a given list of ids in a single request and emits them as a flow,
 * in the order the backend returns them.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.model.Media
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class TorvelorCarouselRequest(context: Context, private val mediaId: List<String>) :
  BaseAuthRequest<Media>(context) {

  override fun createRequest(): Request {
    // The limit equals the number of ids, so every requested item fits one page. For example, ids
    // a and b give limit=2 and the filter {"_id":{"$in":["a","b"]}}.
    val limit = "&limit=${mediaId.size}"
    // ids are quoted for the filter's $in list
    val filter = "&filter={\"_id\":{\"\$in\":[${mediaId.joinToString(",") { "\"$it\"" }}]}}"
    val url = "${BaseRequest.backend}/media?${limit}${filter}"
    return Request.Builder()
      .url(url)
      .build()
  }

  override fun handleResponse(response: JSONObject?): Flow<Media> {
    rawJson = response
    // A null response or a missing _items array yields an empty flow.
    val items = response?.optJSONArray("_items") ?: JSONArray()
    val wrapContents = mutableListOf<Media>()
    for (index in 0 until items.length()) {
      val json = items.optJSONObject(index)
      wrapContents.add(Media((json)))
    }
    return wrapContents.asFlow()
  }
}
