package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.C
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.Hit
import java.util.concurrent.TimeUnit

/**
 * The [cz.obrirel.exo2.iface.Hit] implementation.
 *
 * @property action Name of the action that produced the hit.
 * @property durationMs Length of the video in milliseconds.
 * @property partMs Length of watched part in milliseconds. May only be used if [action] is "part".
 * @property quality Current quality.
 * @property timeMs Position at analytics event creation time in milliseconds.
 * @property fullscreen Player is in fullscreen mode.
 * @property live Player is in live playback mode.
 * @property replay Player is in replay playback mode.
 * @property analytics Information about the playing video.
 *
 * @constructor Creates a new instance of hit.
 */
data class DefaultSznExo2Hit(
    override val action: String,
    override val durationMs: Long,
    private val rawPartMs: Long = C.TIME_UNSET,
    override val quality: String,
    private val rawTimeMs: Long = C.TIME_UNSET,
    private val fullscreen: Boolean,
    private val live: Boolean,
    private val replay: Boolean,
    private val analytics: Analytics?,
    private val previousId: String?,
    private val playbackSessionLength: Long,
) : Hit {

    /** @suppress */
    override val isFullscreen: Boolean get() = fullscreen

    /** @suppress */
    override val isLive: Boolean get() = live

    /** @suppress */
    override val isReplay: Boolean get() = replay

    // -9223372036854775807L marks a value that was not set.

    /** @suppress */
    override val partMs: Long get() = if (rawPartMs == C.TIME_UNSET) throw UnsupportedOperationException() else rawPartMs

    /** @suppress*/
    override val timeMs: Long get() = if (rawTimeMs == C.TIME_UNSET) throw UnsupportedOperationException() else rawTimeMs

    /** @suppress */
    override val showId: Int get() = analytics?.showId ?: throw IllegalStateException()

    /** @suppress */
    override val sectionName: String get() = analytics?.sectionName ?: throw IllegalStateException()

    /** @suppress */
    override val service: String get() = analytics?.service ?: throw IllegalStateException()

    /** @suppress */
    override val videoId: String get() = analytics?.videoId ?: throw IllegalArgumentException()

    /** @suppress */
    override val videoType: String get() = analytics?.videoType ?: throw IllegalStateException()

    /** @suppress */
    override val isValid: Boolean get() {
        // A hit is valid only when every required field is present; any getter that throws makes
        // it invalid instead of propagating the exception.
        return try {
            // The watched-part length is required only for "part" hits; for other actions an unset
            // partMs does not invalidate the hit.
            if (action == "part") partMs
            sectionName
            service
            showId
            // timeMs is always checked, so a hit built without a position (left at the
            // -9223372036854775807L marker) is never valid.
            timeMs
            videoId
            videoName
            videoType
            // Reached only if no getter threw: analytics is non-null and all its required fields
            // are set.
            true
        } catch (ex: Exception) {
            false
        }
    }

    /** @suppress */
    override val dopSrc get() = analytics?.dopSrc

    /** @suppress */
    override val dopAbVariantHp: String? get() = analytics?.dopAbVariantHp

    /** @suppress */
    override val dopSeqNoSt: Int? get() = analytics?.dopSeqNoSt

    /** @suppress */
    override val dopAbVariantSt: Int? get() = analytics?.dopAbVariantSt

    /** @suppress */
    override val dopSeqNoHp: String? get() = analytics?.dopSeqNoHp

    /** @suppress */
    override val vpid get() = analytics?.vpid

    /** @suppress */
    override val apid get() = analytics?.apid

    /** @suppress */
    override val videoName: String get() = analytics?.videoName ?: throw IllegalStateException()

    /** @suppress */
    override val playerTech: String get() = PLAYER_TECH

    /** @suppress */
    override val playerVersion: String get() = PLAYER_VERSION

    /** @suppress */
    override val prevVideoId get() = previousId

    /** @suppress */
    override val playbackSessionLengthMs: Long get() = playbackSessionLength

    /** @suppress */
    override val customAttributes get() = analytics?.customAttributes

    /** @suppress */
    override val referrer get() = analytics?.referrer

    /** @suppress */
    override val cause get() = analytics?.cause

    /** @suppress */
    override val context get() = analytics?.context

    /** @suppress */
    override val contextId get() = analytics?.contextId

    /**  @suppress */
    override val playbackSessionLengthSec: Float get() = playbackSessionLengthMs / SEC_AS_MS

    /** @suppress */
    override val authorName get() = analytics?.authorName

    /** @suppress */
    override val isPodcastMode: Boolean get() = analytics?.isPodcastMode ?: false

    /** @suppress */
    override val isPip: Boolean get() = analytics?.isPip ?: false


    companion object {
        /** @suppress  */
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2Hit> = object : Parcelable.Creator<DefaultSznExo2Hit> {
            override fun createFromParcel(parcel: Parcel): DefaultSznExo2Hit {
                // Fields are read in exactly the order writeToParcel writes them; changing one
                // side without the other corrupts every later field.
                return DefaultSznExo2Hit(
                    action = parcel.readString()!!,
                    durationMs = parcel.readLong(),
                    rawPartMs = parcel.readLong(),
                    quality = parcel.readString()!!,
                    rawTimeMs = parcel.readLong(),
                    fullscreen = parcel.readInt() != 0,
                    live = parcel.readInt() != 0,
                    replay = parcel.readInt() != 0,
                    analytics = parcel.readParcelable(DefaultSznExo2Hit::class.java.classLoader),
                    previousId = parcel.readString(),
                    playbackSessionLength = parcel.readLong(),
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<DefaultSznExo2Hit>(size)
        }

        private const val PLAYER_TECH = "android"

        /**
         * Built once per class load; evaluates to "cz.obrirel.exo2-release.2.6.0".
         */
        @JvmStatic
        private val PLAYER_VERSION = String.format(
            "%s.%s-%s.%s",
            "cz.obrirel",
            "exo2",
            "release",
            "2.6.0"
        )

        /**
         * 1000 as a float, so dividing the session length keeps fractions, e.g. 1500 ms gives 1.5
         * s rather than 1.
         */
        @JvmStatic
        private val SEC_AS_MS = TimeUnit.SECONDS.toMillis(1L).toFloat()
    }

    /** @suppress */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order must match createFromParcel field by field; the unset marker values are
        // written as-is, so they survive a round trip.
        out.writeString(action)
        out.writeLong(durationMs)
        out.writeLong(rawPartMs)
        out.writeString(quality)
        out.writeLong(rawTimeMs)
        // Booleans are stored as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        out.writeInt(if (fullscreen) 1 else 0)
        out.writeInt(if (live) 1 else 0)
        out.writeInt(if (replay) 1 else 0)
        // A null analytics is written as null and read back as null, keeping the hit invalid after
        // unparceling.
        out.writeParcelable(analytics, flags)
        // previousId may be null; writeString and readString carry null through.
        out.writeString(previousId)
        out.writeLong(playbackSessionLength)
    }

    /** @suppress */
    override fun describeContents() = 0
}
