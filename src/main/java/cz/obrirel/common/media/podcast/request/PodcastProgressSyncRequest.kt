/*
 * Builds the progress query for one episode id and wraps the reply's episode object in a single
 * MediaProgressWrap for the caller.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.model.MediaProgressWrap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

class PodcastProgressSyncRequest(context: Context, private val mediaIdList: List<String>) : BasePodcastEpisodeRequest<MediaProgressWrap>(context) {

    override fun getQuery(): String {
        return Query.PODCAST_PROGRESS_SYNC
    }

    // Only the first id of the list is queried.
    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("id", mediaIdList.firstOrNull())
    }

    override fun onData(data: JSONObject): Flow<MediaProgressWrap> {
        val remote = data.optJSONObject("episode")

        // One item is emitted even when the reply has no episode object, in which case remote is
        // null.
        return flowOf(MediaProgressWrap(remote, true))
    }
}
