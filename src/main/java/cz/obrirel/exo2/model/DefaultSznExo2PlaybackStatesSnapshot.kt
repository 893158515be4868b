/*
 * Holds a fixed copy of a player's playback, casting and ad state at one moment, and carries it
 * across Android Parcels. Builder.buildUpon reads every value from a PlaybackStateHolder and
 * stamps the current wall-clock time. The result is then read through the PlaybackStatesSnapshot
 * interface, where four private fields are exposed under other names. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle the fields in the same order and types, with a
 * 0/1 flag before each nullable nested parcelable and a size before the ad group array. equals and
 * hashCode are written by hand so the two arrays compare by content.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.PlaybackStateHolder
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup

/**
 * Being a data class also gives copy and component functions over all 27 constructor values, while
 * equals, hashCode and toString are overridden below.
 */
data class DefaultSznExo2PlaybackStatesSnapshot(
    override val isPlaying: Boolean,
    override val isPlayingAd: Boolean,
    private val isPlayingPreview: DefaultSznExo2MediaPreview?,
    private val vastAdvertsXmlHolder: DefaultSznExo2VastHolder?,
    override val playbackState: Int,
    override val playWhenReady: Boolean,
    override val isLoading: Boolean,
    override val contentPositionMs: Long,
    override val contentBufferedMs: Long,
    override val contentDurationMs: Long,
    override val positionMs: Long,
    override val bufferedMs: Long,
    override val durationMs: Long,
    override val isMuted: Boolean,
    override val isLive: Boolean,
    override val isOnLiveEdge: Boolean,
    override val isCasting: Boolean,
    override val isCastSessionAvailable: Boolean,
    override val castState: Int,
    override val adGroupIndex: Int,
    override val adIndexInAdGroup: Int,
    override val adsCountInAdGroup: Int,
    override val currentAdHolder: AdHolder?,
    override val adType: Int,
    private val adsStartPositions: LongArray,
    override val adGroups: Array<SznExo2AdGroup>,
    private val creationTimestamp: Long,
) : PlaybackStatesSnapshot, Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, and any nonzero int becomes
     * true for a boolean. Reordering one side without the other shifts every later read.
     * createLongArray is asserted non-null, so a parcel holding a null array there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()!= 0,
        parcel.readInt()!= 0,
        when {
            // A 0 flag means no preview was written, so nothing more is read for it; otherwise the
            // preview's own fields follow at once.
            parcel.readInt() == 0 -> null
            else -> DefaultSznExo2MediaPreview.CREATOR.createFromParcel(parcel)
        },
        when {
            // Uses the same flag scheme as the preview with the test reversed: nonzero means a
            // VAST holder follows.
            parcel.readInt() != 0 -> DefaultSznExo2VastHolder.CREATOR.createFromParcel(parcel)
            else -> null
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(DefaultSznExo2PlaybackStatesSnapshot::class.java.classLoader) as AdHolder?,
        parcel.readInt(),
        parcel.createLongArray()!!,
        Array(parcel.readInt())
        { parcel.readValue(DefaultSznExo2PlaybackStatesSnapshot::class.java.classLoader) as SznExo2AdGroup },
        parcel.readLong()
    )

    /**
     * Exposes the private constructor value under the interface's name, as do the three getters
     * below.
     */
    override val preview: DefaultSznExo2MediaPreview?
        get() = isPlayingPreview

    override val vastHolder: DefaultSznExo2VastHolder?
        get() = vastAdvertsXmlHolder

    /**
     * Holds milliseconds since the epoch when Builder made the snapshot, or the value read back
     * from a parcel.
     */
    override val timestamp: Long
        get() = creationTimestamp

    /**
     * Returns the stored array itself, not a copy, so changes made through it also change this
     * snapshot's equals and hashCode results.
     */
    override val adsStartPositionsMs: LongArray
        get() = adsStartPositions

    /**
     * 0 means the written contents carry no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The generated data class equals would compare the two arrays by reference, so it is
     * overridden here. The arrays compare element by element, and every other constructor value is
     * checked as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass or another PlaybackStatesSnapshot
        // with equal values is never equal.
        if (javaClass != other?.javaClass) return false

        other as DefaultSznExo2PlaybackStatesSnapshot
        if (isPlaying != other.isPlaying) return false
        if (isPlayingAd != other.isPlayingAd) return false
        if (isPlayingPreview != other.isPlayingPreview) return false
        if (vastAdvertsXmlHolder != other.vastAdvertsXmlHolder) return false
        if (playbackState != other.playbackState) return false
        if (playWhenReady != other.playWhenReady) return false
        if (isLoading != other.isLoading) return false
        if (contentPositionMs != other.contentPositionMs) return false
        if (contentBufferedMs != other.contentBufferedMs) return false
        if (contentDurationMs != other.contentDurationMs) return false
        if (positionMs != other.positionMs) return false
        if (bufferedMs != other.bufferedMs) return false
        if (durationMs != other.durationMs) return false
        if (isMuted != other.isMuted) return false
        if (isLive != other.isLive) return false
        if (isOnLiveEdge != other.isOnLiveEdge) return false
        if (isCasting != other.isCasting) return false
        if (isCastSessionAvailable != other.isCastSessionAvailable) return false
        if (castState != other.castState) return false
        if (adGroupIndex != other.adGroupIndex) return false
        if (adIndexInAdGroup != other.adIndexInAdGroup) return false
        if (adsCountInAdGroup != other.adsCountInAdGroup) return false
        if (currentAdHolder != other.currentAdHolder) return false
        if (adType != other.adType) return false
        if (!adsStartPositions.contentEquals(other.adsStartPositions)) return false
        if (!adGroups.contentEquals(other.adGroups)) return false
        // The timestamp takes part, so two snapshots built a millisecond apart from the same
        // unchanged holder are not equal.
        if (creationTimestamp != other.creationTimestamp) return false
        return true
    }

    /**
     * Folds each value in the same order as equals, using the usual multiply-by-31 step, so equal
     * snapshots hash alike. For example, isPlaying true and isPlayingAd false give 1231, then 31 *
     * 1231 + 1237 = 39398 before the preview is mixed in. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = isPlaying.hashCode()
        result = 31 * result + isPlayingAd.hashCode()
        // A null nested value contributes 0.
        result = 31 * result + (isPlayingPreview?.hashCode() ?: 0)
        result = 31 * result + (vastAdvertsXmlHolder?.hashCode() ?: 0)
        result = 31 * result + playbackState
        result = 31 * result + playWhenReady.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + contentPositionMs.hashCode()
        result = 31 * result + contentBufferedMs.hashCode()
        result = 31 * result + contentDurationMs.hashCode()
        result = 31 * result + positionMs.hashCode()
        result = 31 * result + bufferedMs.hashCode()
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + isMuted.hashCode()
        result = 31 * result + isLive.hashCode()
        result = 31 * result + isOnLiveEdge.hashCode()
        result = 31 * result + isCasting.hashCode()
        result = 31 * result + isCastSessionAvailable.hashCode()
        result = 31 * result + castState
        result = 31 * result + adGroupIndex
        result = 31 * result + adIndexInAdGroup
        result = 31 * result + adsCountInAdGroup
        result = 31 * result + (currentAdHolder?.hashCode() ?: 0)
        result = 31 * result + adType
        // Content hashes match the content comparison in equals.
        result = 31 * result + adsStartPositions.contentHashCode()
        result = 31 * result + adGroups.contentHashCode()
        result = 31 * result + creationTimestamp.hashCode()
        return result
    }

    /**
     * Lists only the flags and state codes. Positions, durations, ad fields, preview, VAST holder
     * and timestamp are left out, so two different snapshots can print the same text.
     */
    override fun toString(): String {
        val render = "PlaybackStateSnapshot["
        val isPlay = "isPlaying = $isPlaying, "
        val isAd = "isPlayingAd = $isPlayingAd, "
        val playback = "playbackState = $playbackState, "
        val whenReady = "playWhenReady = $playWhenReady, "
        val loading = "isLoading = $isLoading, "
        val muted = "isMuted = $isMuted, "
        val live = "isLive = $isLive, "
        val liveEdge = "isOnLiveEdge = $isOnLiveEdge, "
        val casting = "isCasting = $isCasting, "
        val castAvailable = "isCastSessionAvailable = $isCastSessionAvailable, "
        val state = "castState = $castState]"

        return render + isPlay + isAd +
                playback + whenReady + loading +
                muted + live + liveEdge + casting + castAvailable +
                state
    }

    /**
     * Writes each boolean as an int of 1 or 0 and puts a 1/0 presence flag before each nullable
     * nested parcelable. The order here defines the format the Parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isPlaying) 1 else 0)
        parcel.writeInt(if (isPlayingAd) 1 else 0)
        when (isPlayingPreview) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                // Writes the nested fields inline rather than through writeParcelable, so no class
                // name is recorded and the reader must already know the type.
                isPlayingPreview.writeToParcel(parcel, flags)
            }
        }
        when (vastAdvertsXmlHolder) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                vastAdvertsXmlHolder.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(playbackState)
        parcel.writeInt(if (playWhenReady) 1 else 0)
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeLong(contentPositionMs)
        parcel.writeLong(contentBufferedMs)
        parcel.writeLong(contentDurationMs)
        parcel.writeLong(positionMs)
        parcel.writeLong(bufferedMs)
        parcel.writeLong(durationMs)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (isOnLiveEdge) 1 else 0)
        parcel.writeInt(if (isCasting) 1 else 0)
        parcel.writeInt(if (isCastSessionAvailable) 1 else 0)
        parcel.writeInt(castState)
        parcel.writeInt(adGroupIndex)
        parcel.writeInt(adIndexInAdGroup)
        parcel.writeInt(adsCountInAdGroup)
        // writeValue records a type tag so the reader can rebuild the value with readValue and the
        // class loader. It throws at runtime if Parcel cannot write the holder's type.
        parcel.writeValue(currentAdHolder)
        parcel.writeInt(adType)
        parcel.writeLongArray(adsStartPositions)
        // The count goes first so the reader can size the array before reading each group with
        // readValue.
        parcel.writeInt(adGroups.size)
        adGroups.forEach { parcel.writeValue(it) }
        // Carries the original timestamp over, so a snapshot rebuilt from a parcel keeps its
        // creation time and stays equal to the one written.
        parcel.writeLong(creationTimestamp)
    }

    /**
     * Holds no state, so each call works only from the holder it is given.
     */
    class Builder {

        /**
         * Reads every holder property once, in constructor order, and stamps
         * System.currentTimeMillis() as the timestamp, which equals and hashCode include.
         */
        fun buildUpon(holder: PlaybackStateHolder): DefaultSznExo2PlaybackStatesSnapshot {
            return DefaultSznExo2PlaybackStatesSnapshot(
                holder.isPlaying,
                holder.isPlayingAd,
                holder.preview,
                holder.vastHolder,
                holder.playbackState,
                holder.playWhenReady,
                holder.isLoading,
                holder.contentPositionMs,
                holder.contentBufferedMs,
                holder.contentDurationMs,
                holder.positionMs,
                holder.bufferedMs,
                holder.durationMs,
                holder.isMuted,
                holder.isLive,
                holder.isOnLiveEdge,
                holder.isCasting,
                holder.isCastSessionAvailable,
                holder.castState,
                holder.adGroupIndex,
                holder.adIndexInAdGroup,
                holder.adsCountInAdGroup,
                holder.currentAdHolder,
                holder.adType,
                holder.adsStartPositionsMs,
                holder.adGroups,
                System.currentTimeMillis()
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DefaultSznExo2PlaybackStatesSnapshot> {
            override fun createFromParcel(parcel: Parcel): DefaultSznExo2PlaybackStatesSnapshot {
                return DefaultSznExo2PlaybackStatesSnapshot(parcel)
            }

            // Returns an array of nulls for the platform to fill.
            override fun newArray(size: Int): Array<DefaultSznExo2PlaybackStatesSnapshot?> {
                return arrayOfNulls(size)
            }
        }
    }
}
