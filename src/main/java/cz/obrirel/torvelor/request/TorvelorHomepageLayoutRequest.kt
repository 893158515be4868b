/*
 * Loads the mobile homepage layout from the service endpoint. As a side effect it stores the
 * happened-section id in a static field on SectionConfigViewmodel. It then emits exactly one
 * TorvelorOrganismLayout, built from the desktop object nested under mobileApplicationLayout.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.model.organism.TorvelorOrganismLayout
import cz.obrirel.torvelor.sectionconfig.SectionConfigViewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import okhttp3.Request

import org.json.JSONObject

class TorvelorHomepageLayoutRequest(context: Context) : BaseAuthRequest<TorvelorOrganismLayout>(context) {

  override fun createRequest(): Request {
    return Request.Builder()
      .url("${BaseRequest.backend}/services/torvelor?${getRequestEmbeddedToString()}").build()
  }

  override fun handleResponse(response: JSONObject?): Flow<TorvelorOrganismLayout> {
    // optString returns a string even when the key is absent, so the static id is overwritten on
    // every non-null response.
    response?.optString("happenedSection")?.let { sectionID ->
      SectionConfigViewmodel.STALO_SE_ID = sectionID
    }
    val jsonOrganismLayout = response?.optJSONObject("mobileApplicationLayout")?.optJSONObject("desktop")
    // rawJson holds only the nested desktop layout object, which is null if either level is
    // missing.
    rawJson = jsonOrganismLayout
    return flowOf(
      TorvelorOrganismLayout(
        jsonOrganismLayout
      )
    )
  }

  override val requestEmbedded: List<String> get() {
    return listOf(
      "mobileApplicationLayout",
      "mobileApplicationLayout.desktop.content.properties.staticContent"
    )
  }

}
