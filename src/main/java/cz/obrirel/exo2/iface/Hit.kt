package cz.obrirel.exo2.iface

import android.os.Parcelable

import cz.obrirel.exo2.SznExo2

import org.jetbrains.annotations.Contract

/**
 * Interface for analytics `IT` hit.
 */
interface Hit : Parcelable {

    /**
     * It is very unusual that is such a `Hit` invalid, but in case have insuficient data for it.
     *
     * @return False if hit is invalid.
     */
    val isValid: Boolean
        get() = true

    /**
     * Type of action.
     *
     * @return Action.
     */
    val action: String?

    /**
     * Custom attribute parameters.
     *
     * @return Custom attribute.
     */
    val customAttributes: Map<String, *>?

    /**
     * Replay / Live / DVR / Trailer / etc.
     *
     * @return video type
     */
    val videoType: String?

    /**
     *
     * @return analytics edition name
     */
    val authorName: String?

    /**
     * Context of HP (homepage)
     *
     * @return chanelContext
     */
    val dopAbVariantHp: String?

    /**
     * Prepare to HP (homepage)
     *
     * @return bannerNoContext
     */
    val dopSeqNoHp: String?

    /**
     * Service name.
     *
     * @return Service name
     */
    val service: String?

    /**
     * Section name.
     *
     * @return Section name
     */
    val sectionName: String?

    /**
     * Video ID.
     */
    val videoId: String?

    /**
     * Video title.
     *
     * @return Video title.
     */
    val videoName: String?

    /**
     * IT video stream id directly from CMS.
     */
    val vpid: String?

    /**
     * IT video producto id directly from CMS (show)
     */
    val apid: String?

    /**
     * Show ID.
     */
    val showId: Int

    /**
     * The reason for the player to buffer.
     */
    val cause: String?

    /**
     * The absolute time in hit
     */
    val timeMs: Long

    /**
     * @return [timeMs] in seconds. See [timeMs].
     */
    @get:Contract(pure = true)
    val timeSec: Long
        get() = SznExo2.Factory.convertMsToSec(timeMs)

    /**
     * The absolute time in hit
     */
    val partMs: Long

    /**
     * @return [partMs] in seconds. See [partMs].
     */
    @get:Contract(pure = true)
    val partSec: Long
        get() = SznExo2.Factory.convertMsToSec(partMs)

    /**
     * @return Length of video.
     */
    val durationMs: Long

    /**
     * @return [durationMs] in seconds. See [durationMs].
     */
    @get:Contract(pure = true)
    val durationSec: Long
        get() = SznExo2.Factory.convertMsToSec(durationMs)

    /**
     * Stačí plain number nejlépe s max 3 des. místy.
     */
    val playbackSessionLengthMs: Long

    /**
     * @return [playbackSessionLengthMs] in seconds. See [playbackSessionLengthMs].
     */
    @get:Contract(pure = true)
    val playbackSessionLengthSec: Float

    /**
     * Player technology.
     */
    val playerTech: String?

    /**
     * Player version.
     */
    val playerVersion: String?

    /**
     * The last player quality.
     */
    val quality: String?

    /**
     * The same as [videoId] but it is from previous video,
     * it can be used for active video change hit.
     */
    val prevVideoId: String?

    /**
     * dop_src.
     */
    val dopSrc: String?

    /**
     * Context of St (straipes)
     */
    val dopAbVariantSt: Int?

    /**
     * Prepare to St (straipes)
     */
    val dopSeqNoSt: Int?

    /**
     * click_context.
     */
    val context: String?

    /**
     * click_contextId.
     */
    val contextId: String?

    /**
     * Referer.
     */
    val referrer: String?

    /**
     * Byl/Neni fullscreen hranu.
     */
    val isFullscreen: Boolean

    /**
     * Byl/Není touch modu (PIP) hrano
     */
    val isPip: Boolean

    /**
     * Byl/Není aplikace v PodcastMode mode hrana
     */
    val isPodcastMode: Boolean

    /**
     * Byl/Neni live hranu.
     */
    val isLive: Boolean

    /**
     * Byl/Neni replay hranu.
     */
    val isReplay: Boolean
}
