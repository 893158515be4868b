/*
 * Fetches only a document's dateOfLastUpdate field and emits it as a single timestamp produced by
 * CnsUtil.getTimestamp. This lets callers check whether a document changed without loading its
 * full content.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import okhttp3.Request

import org.json.JSONObject

class TorvelorDocumentDetailUpdatedRequest(context: Context, private val uid: String) :
  BaseAuthRequest<Long>(context) {

  override fun createRequest(): Request {
    return Request.Builder()
      .url("${BaseRequest.backend}/documents/${uid}?${getRequestProjectionsToString()}")
      .build()
  }

  override fun handleResponse(response: JSONObject?): Flow<Long> {
    // A null response makes the optString call yield null, and that null is passed to
    // getTimestamp.
    return flowOf(CnsUtil.getTimestamp(response?.optString("dateOfLastUpdate")))
  }

  private val projections = listOf("dateOfLastUpdate")

  override val requestProjections: List<String> get() = projections


}
