/*
 * Fetches the user's recommended episodes and emits each one as a PodcastEpisodeModel.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.json.JSONArray
import org.json.JSONObject

open class PodcastRecommendedEpisodesRequest(context: Context) : BasePodcastRequest<PodcastEpisodeModel>(context) {

    override fun getQuery(): String {
        return Query.USER_RECOMMENDED_EPISODES
    }

    override fun getVariables(): JSONObject {
        return JSONObject()
    }

    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        val list = mutableListOf<PodcastEpisodeModel>()
        // If user, recommendedEpisodes or edges is missing, this falls back to an empty array, so
        // the flow completes with no items instead of failing.
        val array = data.optJSONObject("user")
            ?.optJSONObject("recommendedEpisodes")
            ?.optJSONArray("edges")
            ?: JSONArray()

        for (i in 0 until array.length()) {
            // Edges whose entry or node is not a JSON object are skipped, so the flow can hold
            // fewer items than the array length.
            val item = array.optJSONObject(i)?.optJSONObject("node") ?: continue
            list.add(PodcastEpisodeModel(item, context))
        }

        // Every model is built before anything is emitted; the flow only replays the finished
        // list.
        return list.asFlow()
    }
}
