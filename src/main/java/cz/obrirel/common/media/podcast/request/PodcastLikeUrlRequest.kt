/*
 * Fetches the like-button and discussion URLs for an episode the caller already holds. It writes
 * them onto that same object and emits it. The episode's id is the query variable, and only the
 * two URL fields of the reply are used.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

/**
 * Podcast like url request
 *
 * @param context Context
 * @param episode Podcast episode
 */
open class PodcastLikeUrlRequest(context: Context, private val episode: PodcastEpisodeModel) : BasePodcastEpisodeRequest<PodcastEpisodeModel>(context) {

    /**
     * Like url graphQL query
     */
    private val likeUrlQuery = "query getLike(\$id: ID!) {  episode(id: \$id){    likeButtonUrl    id    discussionUrl  }}"

    override fun getQuery(): String {
        return likeUrlQuery
    }

    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("id", episode.id)
    }

    /**
     * The local episode is the JSON reply object, while this.episode is the model passed to the
     * constructor.
     */
    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        val episode = data.optJSONObject("episode")
        val discussionUrl = episode?.optString("discussionUrl")
        val likeButtonUrl = episode?.optString("likeButtonUrl")

        // The passed model is changed in place, so anyone holding it sees the new URLs. If the
        // reply has no episode, both fields are overwritten with null. If the reply has an episode
        // with a key missing, that field becomes an empty string.
        return flowOf(this.episode.apply {
            this.discussionUrl = discussionUrl
            this.likeButtonUrl = likeButtonUrl
        })
    }
}
