/*
 * Fetches several documents by uid in one request. The filter matches any of the uids, and the
 * same wide projection and embedding lists are used as for a single article detail. The response's
 * _items array is turned into a flow of TorvelorDocumentDetail objects. The raw response is kept
 * in responseJSON for later use by the base request machinery.
 */
package cz.obrirel.torvelor.request

import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.model.TorvelorDocumentDetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

class TorvelorDocumentDetailBulkRequest(val uid: List<String>) :
  BaseRequest<TorvelorDocumentDetail>() {

  /**
   * The uids are joined with commas into an $in filter on uid, so two uids u1 and u2 produce
   * [u1,u2] inside the list. The limit is set to the number of uids so that all matches come back
   * in one page.
   */
  override fun createRequest(): Request {
    return Request.Builder().url(
      "${backend}/documents?filter={\"uid\":{\"\$in\":[${
        uid.joinToString(
          ","
        )
      }]}}${getRequestProjectionsToString()}${getRequestEmbeddedToString()}&limit=${uid.size}"
    ).build()
  }

  override val requestProjections: List<String> get() =
    listOf(
      "_cls",
      "_id",
      "authors",
      "caption",
      "dateOfPublication",
      "dateOfLastUpdate",
      "captionTitle",
      "captionForTimeline",
      "discussionStatus",
      "perex",
      "slug",
      "title",
      "uid",
      "content",
      "sections",
      "status",
      "recommendDays",
      "captionEmbed",
      "relatedDocuments",
      "postsCount",
      "ended",
      "domicile",
      "ageRestrictedContent"
    )

  /**
   * Each entry names a nested path to expand. Parenthesised groups list several child fields of
   * one path.
   */
  override val requestEmbedded: List<String> get() {
    return listOf(
      "captionForTimeline",
      "caption.(caption,sources)",
      "authors.media",
      "relatedDocuments",
      "sections",
      "content.properties.embeddedDocuments.(caption.caption,captionForTimeline,authors,sections)",
      "content.properties.infobox.content.properties.(gallery.mediaList.media.sources,media.sources,poll,staticContent,embeddedDocuments.(caption.caption,captionForTimeline),quiz.(title,uid,evaluations.(title,description,percentageFrom,evaluationImage),questions.(question,questionImage,answers.(answer,answerImage,description,isCorrect))))",
      "content.properties.gallery.mediaList.media.sources",
      "content.properties.media.sources",
      "content.properties.poll",
      "content.properties.staticContent",
      "content.properties.videoGallery",
      "content.properties.videoGallery.mediaList.media.caption",
      "content.properties.quiz.(title,uid,evaluations.(title,description,percentageFrom,evaluationImage),questions.(question,questionImage,answers.(answer,answerImage,description,isCorrect)))"
    )
  }

  /**
   * Entries that are not JSON objects are skipped, so the flow can hold fewer documents than
   * requested. A null response or missing _items gives an empty flow.
   */
  override fun handleResponse(response: JSONObject?): Flow<TorvelorDocumentDetail> {
    responseJSON = response
    return (response?.optJSONArray("_items") ?: JSONArray()).let {
      val list = mutableListOf<TorvelorDocumentDetail>()
      for (index in 0 until it.length()) {
        val json = it.optJSONObject(index)
        val detail = if (json != null) TorvelorDocumentDetail(json) else null
        detail?.let { document ->
          list.add(document)
        }
      }
      list
    }.asFlow()
  }
}
