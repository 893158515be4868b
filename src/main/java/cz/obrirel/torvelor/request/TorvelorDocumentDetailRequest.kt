/*
 * Loads one article by uid and emits it as a single TorvelorDocumentDetail. The URL is the
 * backend, or the optional override host, followed by the article path, the projection list and
 * the embedding list. Those lists decide which fields and nested objects the backend expands. The
 * last response is stored in responseJSON.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.model.TorvelorDocumentDetail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request

import org.json.JSONObject

/** Returns article with the given uid */
class TorvelorDocumentDetailRequest(
  context: Context,
  var uid: String,
  private val requestApiOverride: String? = null
) : BaseAuthRequest<TorvelorDocumentDetail>(context) {

  /**
   * Holds the raw JSON of the most recent response, set by handleResponse.
   */
  override var responseJSON: JSONObject? = null

  /**
   * When requestApiOverride is given it replaces BaseRequest.backend as the URL prefix. uid is a
   * var, so it can be changed between calls to point the same request at another article.
   */
  override fun createRequest(): Request {
    val url = buildString {
      append(requestApiOverride ?: BaseRequest.backend)
      append("/documents/articles/$uid?")
      append(getRequestProjectionsToString())
      append(getRequestEmbeddedToString())
    }
    return Request.Builder()
      .url(url)
      .build()
  }

  /**
   * Exactly one detail is emitted for every response. A null response is also passed straight to
   * the TorvelorDocumentDetail constructor.
   */
  override fun handleResponse(response: JSONObject?): Flow<TorvelorDocumentDetail> {
    responseJSON = response
    return listOf(TorvelorDocumentDetail(response)).asFlow()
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
   * Unlike the bulk request, the quiz paths here also ask for evaluationType and for the captions
   * of question, answer and evaluation images.
   */
  override val requestEmbedded: List<String> get() {
    return listOf(
      "captionForTimeline",
      "caption.(caption,sources)",
      "authors.media",
      "relatedDocuments",
      "sections",
      "content.properties.embeddedDocuments.(caption.caption,captionForTimeline,authors,sections)",
      "content.properties.infobox.content.properties.(gallery.mediaList.media.sources,media.sources,poll,staticContent,embeddedDocuments.(caption.caption,captionForTimeline),quiz.(title,uid,evaluationType,evaluations.(title,description,percentageFrom,evaluationImage.caption),questions.(question,questionImage.caption,answers.(answer,answerImage.caption,description,isCorrect))))",
      "content.properties.gallery.mediaList.media.sources",
      "content.properties.media.sources",
      "content.properties.poll",
      "content.properties.staticContent",
      "content.properties.videoGallery",
      "content.properties.videoGallery.mediaList.media.caption",
      "content.properties.quiz.(title,uid,evaluationType,evaluations.(title,description,percentageFrom,evaluationImage.caption),questions.(question,questionImage.caption,answers.(answer,answerImage.caption,description,isCorrect)))"
    )
  }
}
