/*
 * Fetches the full details of one episode by its ID and returns them as a flow holding at most one
 * episode model. The ID is the only variable. onData reads the episode object from the reply.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

/**
 * Episode detail request
 *
 * @param context Context
 * @param id Episode ID
 */
class PodcastEpisodeDetailRequest(context: Context, val id: String) : BasePodcastEpisodeRequest<PodcastEpisodeModel>(context) {

    /**
     * Podcast episode detail query
     */
    private val episodeDetailQuery = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query episode(\$id: ID!) {  episode(id: \$id) {    ...EpisodeFragment  }}"

    override fun getQuery(): String {
        return episodeDetailQuery
    }

    /**
     * The query declares $id as ID!, so the ID is required.
     */
    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("id", id)
    }

    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        // When episode is present, the return inside let ends onData with a single-item flow. A
        // null or missing episode falls through to the empty flow below.
        data.optJSONObject("episode")?.let {
            return flowOf(PodcastEpisodeModel(it, context))
        }

        // Collectors see completion with no items when the episode is not found.
        return emptyFlow()
    }
}
