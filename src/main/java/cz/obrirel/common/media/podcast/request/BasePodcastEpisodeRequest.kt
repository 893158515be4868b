/*
 * Adds remote-availability bookkeeping to single-episode GraphQL requests. A GraphQL error with
 * status 404 marks the error's entityId as unavailable through MediaUtils. A response that holds
 * data.episode.id marks that id as available before normal handling continues.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.error.GraphqlErrorModel
import cz.obrirel.common.media.util.MediaUtils

import kotlinx.coroutines.flow.Flow

import org.json.JSONException
import org.json.JSONObject

@Suppress("unused", "MemberVisibilityCanBePrivate", "MayBeConstant")
abstract class BasePodcastEpisodeRequest<T>(
        context: Context
) : BasePodcastRequest<T>(context) {

    /**
     * The parent handler runs first. Availability is updated only when context is not null.
     */
    override fun handleGraphQLError(errorModel: GraphqlErrorModel) {
        super.handleGraphQLError(errorModel)

        if (errorModel.status == 404) {
            context?.let { ctx -> // episode not found remotely -> mark as unavailable
                errorModel.entityId.toString().let {
                    MediaUtils.updateMediaRemoteAvailability(ctx, it, false)
                }
            }
        }
    }

    @Throws(JSONException::class)
    override fun handleResponse(response: JSONObject?): Flow<T> {
        context.let { ctx -> // valid response, mark episode as remotely available
            if (ctx != null && response != null) {
                // This runs before super.handleResponse, so the available flag is already written
                // even if the later handling throws.
                response.optJSONObject("data")?.optJSONObject("episode")?.optString("id")?.let {
                    MediaUtils.updateMediaRemoteAvailability(ctx, it, true)
                }
            }
        }

        return super.handleResponse(response)
    }
}
