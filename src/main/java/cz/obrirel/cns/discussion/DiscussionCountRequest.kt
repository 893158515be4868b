/*
 * Fetches the comment count of one discussion from a GraphQL endpoint. createRequest posts a query
 * keyed on url, and handleResponse turns the reply into a Flow with at most one Discussion.
 * Subclasses supply the Origin header value through getDomain.
 */
package cz.obrirel.cns.discussion

import android.content.Context
import cz.obrirel.cns.model.Discussion
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

abstract class DiscussionCountRequest(context: Context, var url: String) : BaseAuthRequest<Discussion>(context) {
    override fun createRequest(): Request {

        // The _URL placeholder is replaced with url, and the whole query text becomes the query
        // field of the JSON body.
        val json = ("query count {\n" +
                "   discussionSummary(canonicalString_in:[\"_URL\"]) {\n" +
                "    commentsCount\n" +
                "  }\n" +
                "}").replace("_URL",url)
        val postData = JSONObject()
            .put("query", json)
            .toString()

        val body = postData.toRequestBody()

        return Request.Builder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Origin", getDomain())
            .post(body)
            .url(beUrl)
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Discussion> {
        val list = mutableListOf<Discussion>()
        // A missing data, discussionSummary or commentsCount level gives an empty array, so the
        // returned flow is empty instead of throwing.
        val jsonArray =
            response?.optJSONObject("data")?.optJSONObject("discussionSummary")?.optJSONArray("commentsCount")
                ?: JSONArray()

        if (jsonArray.length() > 0) {
            jsonArray.optJSONObject(0)?.let {
                list.add(Discussion(it))
            }
        }

        return list.asFlow()
    }

    abstract fun getDomain(): String

    companion object {
        /** Settable so that runs can point it elsewhere. */
        var beUrl = "https://discussion.example/graphql"
    }
}
