/*
 * Models a playable media item as an immutable value that Android can pass through a Parcel,
 * together with a Builder that assembles it. The Builder collects settings, and build() then
 * infers a missing media type from the link's extension, drops null adverts and adverts covered by
 * the preview, moves the remaining early adverts to just after the preview, and creates a preview
 * object only for a positive duration. writeToParcel and Creator.createFromParcel must handle
 * fields in exactly the same order, with a 0/1 int before each value that is written inline or may
 * be absent. In the Builder, setDrmConfig also changes the preferred SPL version, so the order of
 * setter calls matters.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.DrmConfig
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.MediaArtSource
import cz.obrirel.exo2.iface.NotificationMedia
import cz.obrirel.exo2.iface.SznUserParameters
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdvertPosition
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.request.SplVersion

/**
 * Immutable instance of media
 */
data class DefaultSznExo2Media(
    override val mediaType: Int,
    override val mediaLink: String,
    override val analytics: Analytics?,
    override val sdnFlags: Int,
    override val notificationMedia: NotificationMedia?,
    override val mediaArtSource: MediaArtSource?,
    override val advertPositions: List<AdvertPosition>?,
    override val vastHolder: DefaultSznExo2VastHolder?,
    override val userParameters: SznUserParameters?,
    private val drmConfig: DrmConfig?,
    override val prefferedSplVersion: SplVersion,
    override val customData: Map<String, Parcelable>,
    override val tag: String? = null,
    override val preview: DefaultSznExo2MediaPreview? = null
) : Media {

    /**
     * The private drmConfig constructor parameter is exposed only through this interface property,
     * yet as a data class field it still takes part in equals, hashCode and copy.
     */
    override val drmConfiguration: DrmConfig? get() = drmConfig

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable Parcelables written with writeParcelable carry their own null marker; the advert
     * list, vastHolder and preview get an explicit 0/1 flag because they are written as counts or
     * inline.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(mediaType)
        out.writeString(mediaLink)
        out.writeParcelable(analytics, flags)
        out.writeInt(sdnFlags)
        out.writeParcelable(notificationMedia, flags)
        out.writeParcelable(mediaArtSource, flags)
        if (advertPositions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes first so that Creator knows how many elements to read back.
            out.writeInt(advertPositions.size)
            for (adPos in advertPositions) {
                out.writeParcelable(adPos, flags)
            }
        }
        if (vastHolder == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The holder is written inline without its class name, so Creator must read it with
            // DefaultSznExo2VastHolder.CREATOR.
            vastHolder.writeToParcel(out, flags)
        }
        out.writeParcelable(userParameters, flags)
        out.writeParcelable(drmConfig, flags)
        // The enum is stored by name and read back with valueOf, so renaming a constant breaks
        // reading parcels that hold the old name.
        out.writeString(prefferedSplVersion.name)
        // The map is written as a count followed by key/value pairs in iteration order, and
        // Creator rebuilds it in a LinkedHashMap that keeps that order.
        out.writeInt(customData.size)
        for ((key, value) in customData) {
            out.writeString(key)
            out.writeParcelable(value, flags)
        }
        out.writeString(tag)
        if (preview == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            preview.writeToParcel(out, flags)
        }
    }

    /**
     * Each setter returns the same instance so calls can be chained, and build() reads the current
     * state without resetting it.
     */
    class Builder(val link: String) {
        private var analytics: Analytics? = null

        private var mediaType: Int = 0

        /**
         * addSdnFlag and remSdnFlag edit this starting bitmask, while setSdnFlags replaces it
         * entirely.
         */
        private var sdnFlags = 18

        /**
         * Elements are nullable, and build() discards any nulls with mapNotNull.
         */
        private val advertPositions = mutableListOf<AdvertPosition?>()

        private var notificationMedia: NotificationMedia? = null

        private var mediaArtSource: MediaArtSource? = null

        private var userParameters: SznUserParameters? = null

        private var drmConfig: DrmConfig? = null

        private var vastHolder: DefaultSznExo2VastHolder? = null

        private var customData: Map<String, Parcelable> = emptyMap()

        private var prefferedSplVersion: SplVersion = SplVersion.SPL_2_4

        private var tag: String? = null

        private var previewDurationMs: Long? = null

        /**
         * The link must be non-null or this throws. setDrmConfig runs before
         * setPrefferedSplVersion, so the copied media's own SPL version wins over the latest one
         * that setDrmConfig would pick. The adverts it copies are filtered and postponed again in
         * build(); a position already moved to the preview end plus the overlap is rebuilt with
         * the same start.
         */
        constructor(media: Media) : this(media.mediaLink!!) {
            setAnalytics(media.analytics)
            setMediaType(media.mediaType)
            setSdnFlags(media.sdnFlags)
            setNotificationMedia(media.notificationMedia)
            setMediaArtSource(media.mediaArtSource)
            setUserParameters(media.userParameters)
            setDrmConfig(media.drmConfiguration)
            setVastHolder(media.vastHolder)
            media.advertPositions?.let { addAdvertPositions(it) }
            media.customData?.let { setCustomData(it) }
            setPreviewDurationMs(media.preview?.durationMs)
            media.prefferedSplVersion?.let { setPrefferedSplVersion(it) }
            setTag(media.tag)
        }

        fun addAdvertPosition(advertPosition: AdvertPosition): Builder {
            advertPositions.add(advertPosition)
            return this
        }

        fun addAdvertPositions(advertPositions: Collection<AdvertPosition>): Builder {
            this.advertPositions.addAll(advertPositions)
            return this
        }

        /**
         * Bitwise OR, for example 18 with flag 1 gives 19.
         */
        fun addSdnFlag(sdnFlag: Int): Builder {
            sdnFlags = sdnFlags or sdnFlag
            return this
        }

        /**
         * remove drops only the first equal occurrence, whereas remAdvertPositions removes every
         * equal one.
         */
        fun remAdvertPosition(advertPosition: AdvertPosition): Builder {
            advertPositions.remove(advertPosition)
            return this
        }

        fun remAdvertPositions(advertPositions: Collection<AdvertPosition>): Builder {
            this.advertPositions.removeAll(advertPositions)
            return this
        }

        fun remSdnFlag(sdnFlag: Int): Builder {
            // Clears the given bits, for example 18 with flag 2 gives 16.
            sdnFlags = sdnFlags and sdnFlag.inv()
            return this
        }

        fun setAnalytics(analytics: Analytics?): Builder {
            this.analytics = analytics
            return this
        }

        fun setDrmConfig(drmConfig: DrmConfig?): Builder {
            this.drmConfig = drmConfig
            // A DRM configuration switches to the latest SPL version
            if (drmConfig != null)
                // A later call to setPrefferedSplVersion overrides this, and setDrmConfig(null)
                // does not restore the earlier version.
                setPrefferedSplVersion(SplVersion.LATEST_SPL_VERSION)
            return this
        }

        fun setMediaType(mediaType: Int): Builder {
            this.mediaType = mediaType
            return this
        }

        fun setNotificationMedia(notificationMedia: NotificationMedia?): Builder {
            this.notificationMedia = notificationMedia
            return this
        }

        fun setSdnFlags(sdnFlags: Int): Builder {
            this.sdnFlags = sdnFlags
            return this
        }

        fun setUserParameters(userParams: SznUserParameters?): Builder {
            this.userParameters = userParams
            return this
        }

        /**
         * Set a preview duration in milliseconds for the created media. Advert positions
         * starting within the preview (at its end or earlier) are omitted, the remaining ones
         * overlapping the preview are postponed. A non-positive duration creates no preview.
         */
        fun setPreviewDurationMs(previewDurationMs: Long?): Builder {
            this.previewDurationMs = previewDurationMs
            return this
        }

        fun setVastHolder(vastHolder: DefaultSznExo2VastHolder?): Builder {
            this.vastHolder = vastHolder
            return this
        }

        fun setMediaArtSource(mediaArtSource: MediaArtSource?): Builder {
            this.mediaArtSource = mediaArtSource
            return this
        }

        fun setCustomData(customData: Map<String, Parcelable>): Builder {
            this.customData = customData
            return this
        }

        fun setPrefferedSplVersion(prefferedSplVersion: SplVersion): Builder {
            this.prefferedSplVersion = prefferedSplVersion
            return this
        }

        fun setTag(tag: String?): Builder {
            this.tag = tag
            return this
        }

        // Keeps adverts starting after the preview and those at Long.MIN_VALUE
        private fun filterAdsInPreview(positions: List<AdvertPosition>): List<AdvertPosition> {
            // With a 10000 ms preview, an advert at 10000 is dropped and one at 10001 is kept;
            // with no preview, every advert is kept.
            return positions.filter { position ->
                previewDurationMs == null
                        || position.startAtMs > previewDurationMs!!
                        || position.startAtMs == Long.MIN_VALUE
            }
        }

        /**
         * Each advert that starts at or before the preview end plus postponeMs is rebuilt to start
         * exactly there. For example, with a 10000 ms preview and a 250 ms overlap, an advert at
         * 10100 moves to 10250 and one at 10300 stays. Adverts at Long.MIN_VALUE that were kept by
         * the filter also fall under this threshold and are moved.
         */
        private fun postponePreviewOverlap(positions: List<AdvertPosition>, postponeMs: Long): List<AdvertPosition> {
            previewDurationMs?.let { previewDurationMs ->
                return positions.map { position ->
                    if (position.startAtMs <= previewDurationMs + postponeMs) {
                        DefaultSznExo2AdvertPosition.Builder(position)
                            .setStartAtMs(previewDurationMs + postponeMs)
                            .build()
                    } else {
                        position
                    }
                }
            }
            return positions
        }

        /**
         * This runs only while the type is unspecified. substringAfterLast returns the whole link
         * when it has no dot. Any dot counts, including one in a host name, so a link with a
         * dotted host and no file extension yields an unknown suffix and keeps the type
         * unresolved. Matching is case-sensitive, so "MP4" is not recognised.
         */
        private fun tryResolveMediaType() {
            if (mediaType == SznExo2.Types.MEDIA_UNSPECIFIED) {
                // link without an extension
                if (link.substringAfterLast(".") == link) {
                    mediaType = SznExo2.Types.MEDIA_SPL
                    return
                }
                mediaType = when (link.substringAfterLast(".")) {
                    "mp4", "m4a", "m4v", "m4r", "m4p", "m4b" -> SznExo2.Types.MEDIA_MP4
                    "m3u8" -> SznExo2.Types.MEDIA_HLS
                    else -> return // unknown extension, media type stays unresolved
                }
            }
        }

        /**
         * The order is: resolve the type, drop nulls and adverts covered by the preview, then
         * postpone. Both filter and map return new lists, so the media never shares the builder's
         * mutable list. A zero or negative duration still filters and postpones adverts even
         * though no preview object is created.
         */
        fun build(adsAndPreviewOverlap: Long = DefaultSznExo2PlayerListener.TICK): Media {
            tryResolveMediaType()

            val actualAdverts: List<AdvertPosition> = filterAdsInPreview(advertPositions.mapNotNull { it }) // drop nulls
            val sortedAdverts = postponePreviewOverlap(actualAdverts, adsAndPreviewOverlap)

            return DefaultSznExo2Media(
                mediaType,
                link,
                analytics,
                sdnFlags,
                notificationMedia,
                mediaArtSource,
                sortedAdverts,
                vastHolder,
                userParameters,
                drmConfig,
                prefferedSplVersion,
                customData,
                tag,
                previewDurationMs?.takeIf { previewDurationMs!! > 0 }?.let { DefaultSznExo2MediaPreview(previewDurationMs!!) }
            )
        }
    }

    /**
     * Adverts appear only as their start times.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("Type ")
            .append(mediaType)
            .append("\nLink ")
            .append(mediaLink)
            .append("\nPrefferedSplVersion ")
            .append(prefferedSplVersion)
            .append("\nSdnFlags ")
            .append(sdnFlags)
            .append("\nAdverts ")
            .append(advertPositions?.map { it.startAtMs })
            .append("\nDrmConfig ")
            .append(drmConfiguration)
            .append("\nCustomData ")
            .append(customData)
            .append("\nPreview ")
            .append(preview)
            .append("\n")
            .toString()
    }

    /**
     * Fields are read in the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<DefaultSznExo2Media> {
        override fun createFromParcel(parcel: Parcel): DefaultSznExo2Media {
            val mediaType = parcel.readInt()
            // Throws if the link was written as null.
            val link = parcel.readString()!!
            val analytics = parcel.readParcelable<Analytics>(DefaultSznExo2Media::class.java.classLoader)
            val sdnFlags = parcel.readInt()
            val notificationMedia = parcel.readParcelable<NotificationMedia>(DefaultSznExo2Media::class.java.classLoader)
            val mediaArtSource = parcel.readParcelable<MediaArtSource>(DefaultSznExo2Media::class.java.classLoader)
            val adverts: ArrayList<AdvertPosition>? = if (parcel.readInt() != 0) {
                ArrayList<AdvertPosition>().apply {
                    repeat(parcel.readInt()) {
                        // A null element in the parcel throws here.
                        add(parcel.readParcelable<AdvertPosition>(DefaultSznExo2Media::class.java.classLoader)!!)
                    }
                }
            } else {
                null
            }
            val vastHolder = if (parcel.readInt() != 0) {
                DefaultSznExo2VastHolder.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val userParams = parcel.readParcelable<SznUserParameters>(DefaultSznExo2Media::class.java.classLoader)
            val drmConfig = parcel.readParcelable<DrmConfig>(DefaultSznExo2Media::class.java.classLoader)
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            val prefferedSplVersion = SplVersion.valueOf(parcel.readString()!!)
            val customDataSize: Int = parcel.readInt()
            val customData: MutableMap<String, Parcelable> = LinkedHashMap(customDataSize)
            repeat(customDataSize) {
                val key = parcel.readString()
                val value = parcel.readParcelable<Parcelable>(DefaultSznExo2Media::class.java.classLoader)
                customData[key!!] = value!!
            }
            val tag = parcel.readString()
            val preview = if (parcel.readInt() != 0) {
                DefaultSznExo2MediaPreview.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // The constructor is called directly, bypassing the Builder, so the values stay as
            // written: no type resolution, advert filtering or postponing.
            return DefaultSznExo2Media(mediaType, link, analytics, sdnFlags, notificationMedia, mediaArtSource, adverts, vastHolder, userParams, drmConfig, prefferedSplVersion, customData, tag, preview)
        }

        /**
         * Required by Parcelable.Creator for typed array creation.
         */
        override fun newArray(size: Int): Array<DefaultSznExo2Media?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        private const val TAG = "DefaultSznExo2Media"

        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2Media> = Creator()
    }
}
