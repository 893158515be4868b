package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

/**
 * Podcast playback data request
 *
 * @param context Context
 * @param id Episode ID
 * @param withAds Request ad attributes
 * @param adSite Ad site
 */
open class PodcastPlaybackDataRequest(
    context: Context,
    private val id: String,
    withAds: Boolean,
    private val adSite: String = MediaConstants.PODCAST_DEFAULT_AD_SITE
) : BasePodcastEpisodeRequest<PodcastPlaybackData>(context) {

    /**
     * Playback graphQL query
     */
    private val playbackQuery = if (withAds) {
        "query getSpl(\$id: ID!) {  episode(id: \$id) {    spl_url    channel {       advert_section       advert_zone_id       advert_preroll       advert_midroll       advert_postroll    }  }}"
    } else {
        "query getSpl(\$id: ID!) {  episode(id: \$id) {    spl_url  }}"
    }

    /**
     * Whether the ad fields are requested was fixed when the object was built.
     */
    override fun getQuery(): String {
        return playbackQuery
    }

    override fun getVariables(): JSONObject {
        return JSONObject()
            .put("id", id)
    }

    /**
     * Without ads, channel is absent, so zoneId and section are null and all three roll flags fall
     * back to false.
     */
    override fun onData(data: JSONObject): Flow<PodcastPlaybackData> {
        val episode = data.optJSONObject("episode")
        // An absent spl_url or episode both give an empty string, which the check below treats
        // alike.
        val splUrl = episode?.optString("spl_url") ?: ""
        val channel = episode?.optJSONObject("channel")
        // optLong returns 0 when a channel exists but advert_zone_id is missing, and null only
        // without a channel.
        val zoneId = channel?.optLong("advert_zone_id")
        val section = channel?.optString("advert_section")
        val preroll = channel?.optBoolean("advert_preroll") ?: false
        val midroll = channel?.optBoolean("advert_midroll") ?: false
        val postroll = channel?.optBoolean("advert_postroll") ?: false

        val playbackData = PodcastPlaybackData(splUrl, zoneId, section, adSite, preroll, midroll, postroll)

        // An episode without a stream URL is reported as a general error with an empty message and
        // code 0, and nothing is emitted.
        if (splUrl.isEmpty()) {
            graphQLErrorHandlerRef.get()?.generalError("", 0)
            return emptyFlow()
        }

        // Only data with a non-empty stream URL reaches this point.
        return flowOf(playbackData)
    }
}
