/*
 * Builds the paged GET request for human, currently employed authors sorted by name, and turns
 * each page into wrapped author items. The request and the response handler share offset and
 * hasNext. Each response moves the offset that the next createRequest call will send, so pages
 * must be requested one after another.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.model.Author
import cz.obrirel.cns.model.Meta
import cz.obrirel.cns.request.OffsetPagingRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

class TorvelorAuthorSectionRequest(
  context: Context,
  val limit: Int = DEFAULT_AUTHORS_LIMIT
) : OffsetPagingRequest<WrapContent<Author>>(context) {

  /**
   * Items already consumed. It is advanced only by handleResponse.
   */
  override var offset: Int = 0
  override var hasNext: Boolean = true
  private val filter = "\"isHuman\":1,\"isNotEmployed\":0"

  override fun createRequest(): Request {
    return Request.Builder()
      .url(StringBuilder().apply {
        append(BaseRequest.backend)
        append("/authors?")
        append(getRequestProjectionsToString())
        append(getRequestEmbeddedToString())
        // With the defaults this appends limit=20 and offset=0, and the filter is sent wrapped in
        // braces as {"isHuman":1,"isNotEmployed":0}.
        append("&limit=$limit&offset=$offset&filter={$filter}")
        append("&order=name")
        addPagingUrlParam(this)
      }.toString()).build()
  }

  override fun handleResponse(response: JSONObject?): Flow<WrapContent<Author>> {
    // A missing _meta block is parsed from an empty object.
    val meta = Meta(response?.optJSONObject("_meta") ?: JSONObject())
    val authors = mutableListOf<WrapContent<Author>>()
    response?.optJSONArray("_items")?.let {
      for (index in 0 until it.length()) {
        val json = it.optJSONObject(index)
        // The index restarts at 0 on every page, because it is the position within this response
        // and not within the whole list.
        authors.add(WrapContent(Author(json), R.layout.author_section_layout, index))
      }
    }
    // Example: the first page returns 20 authors and nextItems is true, so offset becomes 20. If
    // nextItems is false, offset stays where it was.
    hasNext = meta.nextItems
    if (hasNext) {
      offset += authors.size
    }
    return authors.asFlow()
  }

  override val requestProjections: List<String> get() =
    listOf(
      "uid", "name", "role", "isHuman", "media", "content",
      "twitter", "email", "instagram", "facebook"
    )

  override val requestEmbedded: List<String> get() = listOf("media")

  companion object {
    const val DEFAULT_AUTHORS_LIMIT = 20
  }
}
