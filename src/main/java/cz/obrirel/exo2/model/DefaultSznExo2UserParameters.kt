/*
 * Holds one user's values as an immutable data class: an optional numeric ID, premium and SBR
 * flags, two optional string IDs and an ad consent string. A fluent Builder collects the values,
 * and the class also writes itself to and reads itself from a Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and encoding, because the parcel carries
 * no field names. The consent string is stored privately as euconsentv2 and is exposed only
 * through the consent getter.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.exo2.iface.SznUserParameters

data class DefaultSznExo2UserParameters(
    /** User ID "rusId". */
    override val rusId: Long?,
    /** [true] if user is premium, [false] otherwise. */
    override val isPremium: Boolean,
    /** [true] if user is SBR, [false] otherwise. */
    override val isSbr: Boolean,
    /** Advert ID. */
    override val said: String?,
    override val sid: String?,
    /** The consent for displaying advertisements, if any. */
    private val euconsentv2: String?,
) : SznUserParameters {

    /**
     * Exposes the private constructor value under the interface name, while data-class equality
     * and copy() still work on euconsentv2.
     */
    override val consent: String? get() = euconsentv2

    /**
     * Lists every constructor field, including the private consent string under its own name.
     */
    override fun toString(): String {
        return "DefaultSznExo2UserParameters(rusId=$rusId, isPremium=$isPremium, isSbr=$isSbr, said=$said, sid=$sid, euconsentv2=$euconsentv2)"
    }

    /**
     * Each setter returns the same builder so calls can chain; values never set stay null or
     * false, so build() with no setters gives null IDs, a null consent and both flags false.
     */
    class Builder {

        private var rusId: Long? = null
        private var isPremium: Boolean = false
        private var isSbr: Boolean = false
        private var said: String? = null
        private var sid: String? = null
        private var euconsentv2: String? = null

        fun build(): DefaultSznExo2UserParameters = DefaultSznExo2UserParameters(
            rusId = rusId,
            isPremium = isPremium,
            isSbr = isSbr,
            said = said,
            sid = sid,
            euconsentv2 = euconsentv2,
        )

        /**
         * Named after the interface property but fills the euconsentv2 constructor field.
         */
        fun setConsent(consent: String?): Builder {
            euconsentv2 = consent
            return this
        }

        fun setPremium(isPremium: Boolean): Builder {
            this.isPremium = isPremium
            return this
        }

        fun setRusId(rusId: Long?): Builder {
            this.rusId = rusId
            return this
        }

        fun setSaid(said: String?): Builder {
            this.said = said
            return this
        }

        fun setSbr(isSbr: Boolean): Builder {
            this.isSbr = isSbr
            return this
        }

        fun setSid(sid: String?): Builder {
            this.sid = sid
            return this
        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable Long has no direct Parcel form, so a presence int goes first: rusId 42 writes
        // 1 then 42, while a null rusId writes only 0.
        if (rusId != null) {
            dest.writeInt(1)
            dest.writeLong(rusId)
        } else {
            dest.writeInt(0)
        }
        // Booleans travel as ints; the reader treats any nonzero value as true.
        dest.writeInt(if (isPremium) 1 else 0)
        dest.writeInt(if (isSbr) 1 else 0)
        dest.writeString(said)
        dest.writeString(sid)
        dest.writeString(euconsentv2)
    }

    companion object CREATOR : Parcelable.Creator<DefaultSznExo2UserParameters> {

        /**
         * Reads in exactly the order writeToParcel wrote; the rusId presence int is read first,
         * and readLong runs only when that int is nonzero, so the stream stays aligned for the
         * later fields.
         */
        override fun createFromParcel(source: Parcel): DefaultSznExo2UserParameters = DefaultSznExo2UserParameters(
            rusId = if (source.readInt() == 0) null else source.readLong(),
            isPremium = source.readInt() != 0,
            isSbr = source.readInt() != 0,
            said = source.readString(),
            sid = source.readString(),
            euconsentv2 = source.readString(),
        )

        override fun newArray(size: Int): Array<DefaultSznExo2UserParameters?> = arrayOfNulls(size)
    }
}
