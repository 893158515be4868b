/*
 * An ad descriptor that can be stored in a Parcel, built from a player AdHolder and exposed
 * through IMediaAdModel. toPodcastAdModel converts the holder's timing and looks up the ad's
 * position in the player's ad groups. writeToParcel and the Parcel constructor must keep the same
 * field order. The public start, duration and played values come from private fields.
 */
package cz.obrirel.common.media.podcast.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.PlaybackStateHolder
import java.util.concurrent.TimeUnit

class PodcastAdModel(
    override val adURL: String?,
    private val adStartTimeMs: Long,
    private val adDurationMs: Long,
    override val adSkipAfterMs: Long,
    override val adGroupSize: Int,
    override val adIndexInGroup: Int,
    override val adType: Int,
    private val adIsPlayed: Boolean
) : IMediaAdModel {

    /**
     * Reads the eight fields in the order writeToParcel writes them: URL, start, duration,
     * skip-after, group size, index, type and played flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PodcastAdModel> = object : Parcelable.Creator<PodcastAdModel> {
            override fun createFromParcel(parcel: Parcel): PodcastAdModel {
                return PodcastAdModel(parcel)
            }

            override fun newArray(size: Int): Array<PodcastAdModel?> {
                return arrayOfNulls(size)
            }
        }

        fun AdHolder.toPodcastAdModel(
            playbackStateHolder: PlaybackStateHolder,
            adType: Int = -1
        ): PodcastAdModel {
            // The holder keeps its start in microseconds, so for example 2 500 000 µs becomes 2500
            // ms.
            val startTimeMs = TimeUnit.MICROSECONDS.toMillis(startTimeUs)
            // The group size is taken from the playback state holder, not from the group found
            // below.
            val adGroupSize = playbackStateHolder.adsCountInAdGroup

            // Stays -1 when no ad group lists this holder.
            var adIndexInGroup = -1
            val group = playbackStateHolder.adGroups.firstOrNull {
                it.ads?.contains(this) == true
            }
            val adList = group?.ads
            if (group != null && adList != null) {
                adIndexInGroup = adList.indexOf(this)
            }

            return PodcastAdModel(
                clickURL,
                startTimeMs,
                durationMs,
                skipAfterMs,
                adGroupSize,
                adIndexInGroup,
                adType,
                isPlayed
            )
        }
    }

    override val isPlayed: Boolean
        get() = adIsPlayed

    override val adStartTime: Long
        get() = adStartTimeMs

    override val adDuration: Long
        get() = adDurationMs

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adURL)
        parcel.writeLong(adStartTimeMs)
        parcel.writeLong(adDurationMs)
        parcel.writeLong(adSkipAfterMs)
        parcel.writeInt(adGroupSize)
        parcel.writeInt(adIndexInGroup)
        parcel.writeInt(adType)
        // The played flag is written as one byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        parcel.writeByte(if (adIsPlayed) 1 else 0)
    }
}
