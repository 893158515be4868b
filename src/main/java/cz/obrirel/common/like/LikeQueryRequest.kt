/*
 * Fetches the current user's vote and upvote count for several URLs in one GraphQL call.
 * createRequest writes the URLs straight into LikeQuery.LIKE_QUERY and posts it to beUrl without
 * an Origin header, and handleResponse turns each entry of data.votes into a Vote.
 */
package cz.obrirel.common.like

import android.content.Context

import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.util.CommonUtil

import helpers.indexIterator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class LikeQueryRequest(
    context: Context,
    val urls: List<String>
) : BaseAuthRequest<Vote?>(
    context
) {

    override fun createRequest(): Request {
        // Escape backslashes and quotes so each URL stays a single GraphQL string literal
        val urls = this.urls.joinToString("") {
            "\"${it.replace("\\", "\\\\").replace("\"", "\\\"")}\"\n"
        }
        val query = JSONObject()
            .put("query", LikeQuery.LIKE_QUERY.replace("*", urls))
        val body = query.toString().toRequestBody()
        val user = CommonUtil.getUserBlocking(context!!)
        return Request.Builder()
            .addHeader("Content-Type", "application/json")
            .addHeader("rusId", user?.userId?.toString() ?: "")
            .post(body)
            .url(beUrl)
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Vote> = buildList {
        val votes = response?.optJSONObject("data")
            ?.optJSONArray("votes")
            ?: JSONArray()

        for (i in votes.indexIterator(0)) {
            // A non-object entry comes back null and becomes a Vote with NONE and 0.
            val vote = votes.optJSONObject(i)
            add(Vote(vote))
        }
    }.asFlow()

    companion object {
        // Same endpoint as LikeMutationRequest.beUrl; settable so that runs can point it elsewhere.
        var beUrl: String = "https://likes.example/api/v1"
    }
}
