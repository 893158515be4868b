/*
 * Base for podcast GraphQL requests. Subclasses supply the query text and variables, and
 * createRequest posts them as a JSON body to podcastBackend. The request goes through a client
 * registered under PODCAST_CLIENT_TAG, which each instance selects through requestClient. The
 * companion's init block registers that client once, when the companion is first initialised.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.GraphQLBaseRequest

import java.util.concurrent.TimeUnit

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Base request for podcast remote app requests.
 * Add new methods here to write a new request and inherit it from [BasePodcastRequest]
 */
@Suppress("BlockingMethodInNonBlockingContext", "unused", "UnnecessaryVariable", "MayBeConstant")
abstract class BasePodcastRequest<T>(
        context: Context
) : GraphQLBaseRequest<T>(context) {

    companion object {
        const val PODCAST_CLIENT_TAG = "podcast_client"

        /**
         * Derives the client from BaseRequest.defaultClient so its settings carry over, then sets
         * connect, write and read timeouts to 10 seconds each.
         */
        init {
            BaseRequest.registerNewClient(
                    PODCAST_CLIENT_TAG,
                    BaseRequest
                            .defaultClient
                            .newBuilder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .build()
            )
        }

        /**
         * Podcast backend endpoint, can be switched globally, e.g. from app config.
         */
        var podcastBackend = "https://api.podcast-backend.example/graphql"
    }

    // used for OkHttpClient switching
    override var requestClient: String = PODCAST_CLIENT_TAG

    /**
     * Returns the full GraphQL document, fragments included, which is placed in the query field of
     * the body.
     */
    abstract fun getQuery(): String

    @Throws(JSONException::class)
    abstract fun getVariables(): JSONObject

    /**
     * podcastBackend is read on each call, so changing it affects only requests built afterwards.
     * Any JSONException from getVariables propagates out of this method. The Content-Type header
     * is added by hand because toRequestBody is called without a media type.
     */
    override fun createRequest(): Request = Request.Builder()
            .url(podcastBackend)
            .addHeader("Content-Type", "application/json")
            .post(JSONObject()
                    .put("query", getQuery())
                    .put("variables", getVariables())
                    .toString()
                    .toRequestBody())
        .build()
}
