/*
 * Sends a GraphQL vote mutation for one URL and turns the reply into at most one Vote.
 * createRequest packs LikeQuery.LIKE_MUTATION with url and the enum name of like (UP sends "UP")
 * as variables and posts it to beUrl, and handleResponse reads data.vote from the parsed reply.
 * Subclasses only supply the Origin header through getDomain.
 */
package cz.obrirel.common.like

import android.content.Context

import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.util.CommonUtil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

abstract class LikeMutationRequest(
    context: Context,
    var url: String,
    var like: CurrentVote
) : BaseAuthRequest<Vote?>(
    context
) {

    abstract fun getDomain(): String

    override fun createRequest(): Request {
        val query = JSONObject()
            .put("query", LikeQuery.LIKE_MUTATION)
            .put(
                "variables", JSONObject()
                    .put("url", url)
                    .put("state", like.name)
            )
        val body = query.toString().toRequestBody()
        // Needs a non-null context; with no user the rusId header is sent as an empty string.
        val user = CommonUtil.getUserBlocking(context!!)
        return Request.Builder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Origin", getDomain())
            .addHeader("rusId", user?.userId?.toString() ?: "")
            .post(body)
            .url(beUrl)
            .build()
    }

    /**
     * Emits one Vote when data.vote is an object, otherwise an empty flow, so a null or failed
     * reply yields nothing.
     */
    override fun handleResponse(response: JSONObject?): Flow<Vote> =
        buildList {
            val vote = response?.optJSONObject("data")
                ?.optJSONObject("vote")
                ?.let {
                    Vote(it)
                }
            if (vote != null) {
                add(vote)
            }
        }.asFlow()

    companion object {
        // Same endpoint as LikeQueryRequest.beUrl; keep both in step (settable so that runs can
        // point it elsewhere).
        var beUrl: String = "https://likes.example/api/v1"
    }
}
