/*
 * Describes where and how an advert is placed in playback: section, zone, site, size, start time
 * and a position type derived from that start time. A Builder fills in defaults for the optional
 * values and can start from any existing AdvertPosition. The class writes itself to and reads
 * itself from a Parcel, and writeToParcel and createFromParcel must keep the same field order. The
 * position type is computed only when it is not passed in, so the Builder always derives it, while
 * the Parcel path restores the stored value.
 */
package cz.obrirel.exo2.model.ad

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.model.AdvertPositionType

/**
 * copy() passes the current advertPositionType explicitly, so copying with a new startAtMs keeps
 * the old type unless the type is also given.
 */
data class DefaultSznExo2AdvertPosition(
    /** Collocation of the media. */
    override val collocation: String?,
    /** Section of the media. */
    override val section: String,
    /** External identifier of the advert, if any. */
    override val externalId: String?,
    /** Width of the advert card. */
    override val width: Int,
    /** Height of the advert card. */
    override val height: Int,
    /** Advertising zone ID. */
    override val zoneId: Long,
    /** Time in milliseconds when advert should be embedded in playback. */
    override val startAtMs: Long,
    /** Advertising Site. */
    override val site: String,
    /** Advert position type. */
    override val advertPositionType: AdvertPositionType = AdvertPositionType.fromStartAtMs(startAtMs),
) : AdvertPosition {

    /**
     * section, zoneId and site are fixed by the constructor and have no setters, while startAtMs
     * is a public var that can also be changed through setStartAtMs.
     */
    class Builder {

        private var collocation: String?
        private var width: Int
        private var height: Int

        private var externalId: String?

        val section: String
        val zoneId: Long
        val site: String

        var startAtMs: Long

        /**
         * Only the first four values are required; for example, Builder("s", 1L, "x", 0L).build()
         * gives a 1280x720 position with collocation "/aplikace" and no external ID.
         */
        constructor(
            section: String,
            zoneId: Long,
            site: String,
            startAtMs: Long,
            collocation: String? = "/aplikace",
            width: Int = 1280,
            height: Int = 720,
            externalId: String? = null,
        ) {
            this.section = section
            this.zoneId = zoneId
            this.site = site
            this.startAtMs = startAtMs
            this.collocation = collocation
            this.width = width
            this.height = height
            this.externalId = externalId
        }

        /**
         * Copies every interface value except advertPositionType, which build() derives again from
         * startAtMs.
         */
        constructor(advertPosition: AdvertPosition) : this(
            section = advertPosition.section,
            zoneId = advertPosition.zoneId,
            site = advertPosition.site,
            startAtMs = advertPosition.startAtMs,
            collocation = advertPosition.collocation,
            width = advertPosition.width,
            height = advertPosition.height,
            externalId = advertPosition.externalId,
        )

        /**
         * Leaves out advertPositionType, so the constructor default computes it from the builder's
         * current startAtMs.
         */
        fun build(): AdvertPosition = DefaultSznExo2AdvertPosition(
            collocation = collocation,
            section = section,
            externalId = externalId,
            width = width,
            height = height,
            zoneId = zoneId,
            startAtMs = startAtMs,
            site = site
        )

        fun setCollocation(collocation: String?): Builder {
            this.collocation = collocation
            return this
        }

        fun setExternalId(externalId: String?): Builder {
            this.externalId = externalId
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setStartAtMs(startAtMs: Long): Builder {
            this.startAtMs = startAtMs
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
    }

    companion object CREATOR : Parcelable.Creator<DefaultSznExo2AdvertPosition> {

        /**
         * Reads fields in the exact order writeToParcel writes them. section, site and the type
         * name are written non-null, so the !! reads hold for parcels written by this class. The
         * type is restored by name rather than recomputed, and an unknown name makes valueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(source: Parcel): DefaultSznExo2AdvertPosition = DefaultSznExo2AdvertPosition(
            collocation = source.readString(),
            section = source.readString()!!,
            externalId = source.readString(),
            width = source.readInt(),
            height = source.readInt(),
            zoneId = source.readLong(),
            startAtMs = source.readLong(),
            site = source.readString()!!,
            advertPositionType = AdvertPositionType.valueOf(source.readString()!!),
        )

        override fun newArray(size: Int): Array<DefaultSznExo2AdvertPosition?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "DefaultSznExo2AdvertPosition(collocation=$collocation, section=$section, externalId=$externalId, width=$width, height=$height, zoneId=$zoneId, startAtMs=$startAtMs, site=$site, advertPositionType=$advertPositionType)"
    }

    /**
     * Nullable strings go straight to writeString, which can carry null, so no presence flags are
     * needed here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(collocation)
        dest.writeString(section)
        dest.writeString(externalId)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(zoneId)
        dest.writeLong(startAtMs)
        dest.writeString(site)
        // Stored by enum constant name, which createFromParcel turns back with valueOf; renaming a
        // constant stops parcels that carry the old name from being read.
        dest.writeString(advertPositionType.name)
    }
}
