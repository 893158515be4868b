/*
 * Turns player hit callbacks into analytics events and hands them to SznStats. Each of the three
 * callbacks checks that the Hit is valid, creates a named SznEvent with typed JSON output, copies
 * a shared block of playback fields, adds either a context id or a group of dop fields, copies any
 * custom attributes and then logs the event. The callbacks share no state between calls: every
 * event is built from the Hit passed in, and all keys come from the constants in the companion
 * object.
 */
package cz.obrirel.exo2.model

import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats

import java.util.Objects

/**
 * Holds no fields, so each event depends only on the Hit passed to the callback.
 */
class DefaultAnalyticsHitListener : PlayerListener {
    override val logTag: String
        get() = TAG
    override val isPrintIntoLogcat: Boolean
        get() = false

    /**
     * Builds and logs a "finished" event. It carries the common fields and the context block but,
     * unlike the part event, no part or playbackLength value.
     */
    override fun onContentFinish(hit: Hit) {
        // An invalid hit is dropped silently: no event is created and nothing reaches SznStats.
        if (!hit.isValid) {
            return
        }
        val event = SznEvent.createEvent("finished")
        event.isTypedJsonOutput = true
        event[ACTION] = hit.action
        event[TIME] = hit.timeSec
        event[DURATION] = hit.durationSec
        event[LIVE] = hit.isLive
        event[REPLAY] = hit.isReplay
        event[FULLSCREEN] = hit.isFullscreen
        event[PIP] = hit.isPip
        event[PLAYERVERSION] = hit.playerVersion
        event[PLAYERTECH] = hit.playerTech
        event[SERVICE] = hit.service
        event[SHOWID] = hit.showId
        event[QUALITY] = hit.quality
        event[PODCAST_MODE] = hit.isPodcastMode
        event[VIDEOID] = hit.videoId
        event[VIDEOTYPE] = hit.videoType
        event[VIDEONAME] = hit.videoName
        event[SECTIONNAME] = hit.sectionName
        event[AUTHORNAME] = hit.authorName
        // Always false here, whatever the hit holds; the hit is not consulted for this key.
        event[EMBED] = false
        event[APID] = hit.apid
        event[VPID] = hit.vpid
        val contextId = hit.contextId
        val dopAbVariantHp = hit.dopAbVariantHp
        val dopAbVariantSt = hit.dopAbVariantSt
        val dopSeqNoHp = hit.dopSeqNoHp
        val dopSeqNoSt = hit.dopSeqNoSt
        val dopSrc = hit.dopSrc
        // A non-null contextId wins: it is the only one of these keys written, and the dop values
        // are ignored. Otherwise all five dop values must be non-null; for example, with contextId
        // null and only dopSrc null, none of the five dop keys is written.
        if (contextId != null) {
            event[CONTEXTID] = contextId
        } else if (dopAbVariantHp != null && dopAbVariantSt != null
            && dopSeqNoHp != null && dopSeqNoSt != null && dopSrc != null
        ) {
            event[DOP_AB_VARIANT_ST] = dopAbVariantSt
            event[DOP_SEQ_NO_ST] = dopSeqNoSt
            event[DOP_AB_VARIANT_HP] = dopAbVariantHp
            event[DOP_SEQ_NO_HP] = dopSeqNoHp
            event[DOP_SRC] = dopSrc
        }
        // Custom attributes are copied after every fixed key, so they are written last in this
        // event and may reuse any key name.
        val customAttributes = hit.customAttributes
        if (customAttributes != null) {
            for ((key, value) in customAttributes.asSequence()) {
                // Keys are cast to String, so a non-String key makes the cast throw
                // ClassCastException, and the event is then never logged.
                event[key as String] = value
            }
        }
        SznStats.logEvent(event, true)
        // leftover evaluation of the stripped debug log arguments
        event.action
        Objects.toString(event.params)
    }

    /**
     * Builds and logs a "part" event with the same fields and context rules as the finished event,
     * plus the part position and the playback session length.
     */
    override fun onContentPart(hit: Hit) {
        if (!hit.isValid) {
            return
        }
        val event = SznEvent.createEvent("part")
        event.isTypedJsonOutput = true
        event[ACTION] = hit.action
        event[TIME] = hit.timeSec
        event[DURATION] = hit.durationSec
        event[LIVE] = hit.isLive
        event[REPLAY] = hit.isReplay
        event[FULLSCREEN] = hit.isFullscreen
        event[PIP] = hit.isPip
        event[PLAYERVERSION] = hit.playerVersion
        event[PLAYERTECH] = hit.playerTech
        event[SERVICE] = hit.service
        event[SHOWID] = hit.showId
        // Only the part event carries this key.
        event[PART] = hit.partSec
        event[QUALITY] = hit.quality
        event[PODCAST_MODE] = hit.isPodcastMode
        event[VIDEOID] = hit.videoId
        event[VIDEOTYPE] = hit.videoType
        event[VIDEONAME] = hit.videoName
        event[SECTIONNAME] = hit.sectionName
        event[AUTHORNAME] = hit.authorName
        event[EMBED] = false
        event[APID] = hit.apid
        event[VPID] = hit.vpid
        val contextId = hit.contextId
        val dopAbVariantHp = hit.dopAbVariantHp
        val dopAbVariantSt = hit.dopAbVariantSt
        val dopSeqNoHp = hit.dopSeqNoHp
        val dopSeqNoSt = hit.dopSeqNoSt
        val dopSrc = hit.dopSrc
        if (contextId != null) {
            event[CONTEXTID] = contextId
        } else if (dopAbVariantHp != null && dopAbVariantSt != null
            && dopSeqNoHp != null && dopSeqNoSt != null && dopSrc != null
        ) {
            event[DOP_AB_VARIANT_ST] = dopAbVariantSt
            event[DOP_SEQ_NO_ST] = dopSeqNoSt
            event[DOP_AB_VARIANT_HP] = dopAbVariantHp
            event[DOP_SEQ_NO_HP] = dopSeqNoHp
            event[DOP_SRC] = dopSrc
        }
        val customAttributes = hit.customAttributes
        if (customAttributes != null) {
            for ((key, value) in customAttributes.asSequence()) {
                event[key as String] = value
            }
        }
        // Unlike every other fixed key, this one is written after the custom attributes, so it is
        // the last write for the playbackLength key.
        event[PLAYBACK_LENGTH] = hit.playbackSessionLengthSec
        SznStats.logEvent(event, true)
    }

    /**
     * Builds and logs a "play" event. Besides the common fields it can carry prevvideoid, context,
     * referrer and cause, which sit inside the same block as the dop fields.
     */
    override fun onContentPlay(hit: Hit) {
        if (!hit.isValid) {
            return
        }
        val event = SznEvent.createEvent("play")
        event.isTypedJsonOutput = true
        event[ACTION] = hit.action
        event[TIME] = hit.timeSec
        event[DURATION] = hit.durationSec
        event[LIVE] = hit.isLive
        event[REPLAY] = hit.isReplay
        event[FULLSCREEN] = hit.isFullscreen
        event[PIP] = hit.isPip
        event[PLAYERVERSION] = hit.playerVersion
        event[PLAYERTECH] = hit.playerTech
        event[SERVICE] = hit.service
        event[SHOWID] = hit.showId
        event[QUALITY] = hit.quality
        event[PODCAST_MODE] = hit.isPodcastMode
        event[VIDEOID] = hit.videoId
        event[VIDEOTYPE] = hit.videoType
        event[VIDEONAME] = hit.videoName
        event[SECTIONNAME] = hit.sectionName
        event[AUTHORNAME] = hit.authorName
        event[EMBED] = false
        event[APID] = hit.apid
        event[VPID] = hit.vpid
        val contextId = hit.contextId
        val cause = hit.cause
        val context = hit.context
        val dopAbVariantHp = hit.dopAbVariantHp
        val dopAbVariantSt = hit.dopAbVariantSt
        val dopSeqNoHp = hit.dopSeqNoHp
        val dopSeqNoSt = hit.dopSeqNoSt
        val dopSrc = hit.dopSrc
        val prevVideoId = hit.prevVideoId
        val referrer = hit.referrer
        // Same precedence as the other events, but the fallback block needs eight non-null values:
        // cause, context, referrer and the five dop values. If, say, referrer is null, none of
        // prevvideoid, context, referrer, cause or the dop keys is written.
        if (contextId != null) {
            event[CONTEXTID] = contextId
        } else if (cause != null && context != null && dopAbVariantHp != null && dopAbVariantSt != null && dopSeqNoHp != null && dopSeqNoSt != null && dopSrc != null && referrer != null) {
            // prevVideoId is not part of the null check, so it is written even when null, but only
            // inside this block.
            event[PREVVIDEOID] = prevVideoId
            event[CONTEXT] = context
            event[REFERRER] = referrer
            event[CAUSE] = cause
            event[DOP_AB_VARIANT_ST] = dopAbVariantSt
            event[DOP_SEQ_NO_ST] = dopSeqNoSt
            event[DOP_AB_VARIANT_HP] = dopAbVariantHp
            event[DOP_SEQ_NO_HP] = dopSeqNoHp
            event[DOP_SRC] = dopSrc
        }
        val customAttributes = hit.customAttributes
        if (customAttributes != null) {
            for ((key, value) in customAttributes.asSequence()) {
                event[key as String] = value
            }
        }
        SznStats.logEvent(event, true)
        // leftover evaluation of the stripped debug log arguments
        event.action
        Objects.toString(event.params)
    }

    /**
     * Key names written into the events. The spellings mix lowercase, camelCase and hyphenated
     * forms, so changing one changes that key in every event type that uses it.
     */
    companion object {
        private const val TAG = "DefaultAnalyticsHitListener"
        private const val TIME = "time"
        private const val DURATION = "duration"
        private const val ACTION = "action"
        private const val LIVE = "live"
        private const val REPLAY = "replay"
        private const val FULLSCREEN = "fullscreen"
        private const val PIP = "pip"
        private const val PLAYERVERSION = "playerversion"
        private const val PLAYERTECH = "playertech"
        private const val SERVICE = "service"
        private const val SHOWID = "showid"
        private const val QUALITY = "quality"
        private const val PODCAST_MODE = "podcastMode"
        private const val VIDEOID = "videoid"
        private const val VIDEOTYPE = "videotype"
        private const val VIDEONAME = "videoname"
        private const val SECTIONNAME = "sectionname"
        private const val AUTHORNAME = "authorName"
        private const val EMBED = "embed"
        private const val APID = "apid"
        private const val VPID = "vpid"
        private const val CONTEXTID = "contextid"
        private const val DOP_AB_VARIANT_ST = "dop-ab-variant-st"
        private const val DOP_SEQ_NO_ST = "dop-seq-no-st"
        private const val DOP_AB_VARIANT_HP = "dop-ab-variant-hp"
        private const val DOP_SEQ_NO_HP = "dop-seq-no-hp"
        private const val DOP_SRC = "dop-src"
        private const val PREVVIDEOID = "prevvideoid"
        private const val CONTEXT = "context"
        private const val CAUSE = "cause"
        private const val PART = "part"
        private const val PLAYBACK_LENGTH = "playbackLength"
        private const val REFERRER = "referrer"
    }
}
