package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable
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
    private val action: String,
    private val durationMs: Long,
    private val partMs: Long = -9223372036854775807L,
    private val quality: String,
    private val timeMs: Long = -9223372036854775807L,
    private val fullscreen: Boolean,
    private val live: Boolean,
    private val replay: Boolean,
    private val analytics: Analytics?,
    private val previousId: String?,
    private val playbackSessionLength: Long,
) : Hit {

    /** @suppress */
    override fun getAction(): String = action

    /** @suppress */
    override fun getDurationMs(): Long = durationMs

    /** @suppress */
    override fun getQuality(): String = quality

    /** @suppress */
    override fun isFullscreen(): Boolean = fullscreen

    /** @suppress */
    override fun isLive(): Boolean = live

    /** @suppress */
    override fun isReplay(): Boolean = replay

    // -9223372036854775807L marks a value that was not set.

    /** @suppress */
    override fun getPartMs(): Long = if (partMs == -9223372036854775807L) throw UnsupportedOperationException() else partMs

    /** @suppress*/
    override fun getTimeMs(): Long = if (timeMs == -9223372036854775807L) throw UnsupportedOperationException() else timeMs

    /** @suppress */
    override fun getShowId(): Int = analytics?.showId ?: throw IllegalStateException()

    /** @suppress */
    override fun getSectionName(): String = analytics?.sectionName ?: throw IllegalStateException()

    /** @suppress */
    override fun getService(): String = analytics?.service ?: throw IllegalStateException()

    /** @suppress */
    override fun getVideoId(): String = analytics?.videoId ?: throw IllegalArgumentException()

    /** @suppress */
    override fun getVideoType(): String = analytics?.videoType ?: throw IllegalStateException()

    /** @suppress */
    override fun isValid(): Boolean {
        // A hit is valid only when every required field is present; any getter that throws makes
        // it invalid instead of propagating the exception.
        return try {
            // The watched-part length is required only for "part" hits; for other actions an unset
            // partMs does not invalidate the hit.
            if (action == "part") getPartMs()
            getSectionName()
            getService()
            getShowId()
            // timeMs is always checked, so a hit built without a position (left at the
            // -9223372036854775807L marker) is never valid.
            getTimeMs()
            getVideoId()
            getVideoName()
            getVideoType()
            // Reached only if no getter threw: analytics is non-null and all its required fields
            // are set.
            true
        } catch (ex: Exception) {
            false
        }
    }

    /** @suppress */
    override fun getDopSrc() = analytics?.dopSrc

    /** @suppress */
    override fun getDopAbVariantHp(): String? = analytics?.dopAbVariantHp

    /** @suppress */
    override fun getDopSeqNoSt(): Int? = analytics?.dopSeqNoSt

    /** @suppress */
    override fun getDopAbVariantSt(): Int? = analytics?.dopAbVariantSt

    /** @suppress */
    override fun getDopSeqNoHp(): String? = analytics?.dopSeqNoHp

    /** @suppress */
    override fun getVpid() = analytics?.vpid

    /** @suppress */
    override fun getApid() = analytics?.apid

    /** @suppress */
    override fun getVideoName(): String = analytics?.videoName ?: throw IllegalStateException()

    /** @suppress */
    override fun getPlayerTech(): String = PLAYER_TECH

    /** @suppress */
    override fun getPlayerVersion(): String = PLAYER_VERSION

    /** @suppress */
    override fun getPrevVideoId() = previousId

    /** @suppress */
    override fun getPlaybackSessionLengthMs(): Long = playbackSessionLength

    /** @suppress */
    override fun getCustomAttributes() = analytics?.customAttributes

    /** @suppress */
    override fun getReferrer() = analytics?.referrer

    /** @suppress */
    override fun getCause() = analytics?.cause

    /** @suppress */
    override fun getContext() = analytics?.context

    /** @suppress */
    override fun getContextId() = analytics?.contextId

    /**  @suppress */
    override fun getPlaybackSessionLengthSec(): Float = getPlaybackSessionLengthMs() / SEC_AS_MS

    /** @suppress */
    override fun getAuthorName() = analytics?.authorName

    /** @suppress */
    override fun isPodcastMode(): Boolean = analytics?.isPodcastMode ?: false

    /** @suppress */
    override fun isPip(): Boolean = analytics?.isPip ?: false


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
                    partMs = parcel.readLong(),
                    quality = parcel.readString()!!,
                    timeMs = parcel.readLong(),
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
        out.writeLong(partMs)
        out.writeString(quality)
        out.writeLong(timeMs)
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
