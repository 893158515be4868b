package cz.obrirel.common.media.podcast.model

import cz.obrirel.common.media.MediaConstants

/**
 * Playback data of a podcast together with its ad settings
 */
data class PodcastPlaybackData (
    val splURL: String,

    val adZoneId: Long? = null,
    val adSection: String? = null,
    val adSite: String = MediaConstants.PODCAST_DEFAULT_AD_SITE,
    val adPreRollAllowed: Boolean = false,
    val adMidRollAllowed: Boolean = false,
    val adPostRollAllowed: Boolean = false
)
