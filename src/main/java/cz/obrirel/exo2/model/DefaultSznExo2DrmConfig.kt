/*
 * Holds the DRM settings for playback: encryption type, scheme UUID, license server URL, license
 * request headers, and the multi-session and clear-content flags. It serves them through the
 * DrmConfig properties. Builder collects the values on top of Widevine defaults and constructs an
 * instance. Instances cross Android component boundaries as Parcelables: writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

import androidx.media3.common.C

import cz.obrirel.exo2.iface.DrmConfig

import java.util.LinkedHashMap
import java.util.UUID

data class DefaultSznExo2DrmConfig(
    val encryptionType: DrmConfig.EncryptionType,
    val drmScheme: UUID,
    val licenseUrl: String?,
    val isMultisession: Boolean,
    val licenceHeaders: MutableMap<String, String>,
    val clearContentWithoutKey: Boolean,
) : DrmConfig {

    override val type: DrmConfig.EncryptionType
        get() = encryptionType

    override val scheme: UUID
        get() = drmScheme

    override val licenseUri: String?
        get() = licenseUrl

    override val isMultiSession: Boolean
        get() = isMultisession

    override val licenseRequestHeaders: MutableMap<String, String>
        get() = licenceHeaders

    override val playClearContentWithoutKey: Boolean
        get() = clearContentWithoutKey

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DefaultSznExo2DrmConfig> = object : Parcelable.Creator<DefaultSznExo2DrmConfig> {
            // Reads must mirror writeToParcel exactly, in this order: enum name, UUID, nullable
            // URL, multi-session int, header count followed by key/value pairs, then the
            // clear-content int. valueOf throws if the stored name matches no EncryptionType
            // constant.
            override fun createFromParcel(source: Parcel) = DefaultSznExo2DrmConfig(
                DrmConfig.EncryptionType.valueOf(source.readString()!!),
                source.readSerializable() as UUID,
                source.readString(),
                source.readInt() != 0,
                mutableMapOf<String, String>().apply {
                    // The count comes first so the loop knows how many pairs to read. With two
                    // headers the parcel holds 2 and then four strings, while zero yields an empty
                    // map.
                    repeat(source.readInt()) {
                        put(source.readString()!!, source.readString()!!)
                    }
                },
                source.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<DefaultSznExo2DrmConfig>(size)
        }
    }


    class Builder {

        /**
         * Stays null unless setLicenseUrl is called, and build then passes the null through as
         * licenseUri.
         */
        private var licenseUrl: String? = null
        /**
         * Type and scheme are set independently, and nothing checks that they agree.
         */
        private var encryptionType: DrmConfig.EncryptionType = DrmConfig.EncryptionType.WIDEVINE_CENC
        private var drmScheme: UUID = C.WIDEVINE_UUID
        private var isMultiSession: Boolean = true
        private var licenceHeaders: LinkedHashMap<String, String> = LinkedHashMap()
        private var clearContentWithoutKey = false

        fun setLicenseUrl(licenseUrl: String): Builder {
            this.licenseUrl = licenseUrl
            return this
        }

        fun setEncryptionType(encryptionType: DrmConfig.EncryptionType): Builder {
            this.encryptionType = encryptionType
            return this
        }

        fun setDrmScheme(drmScheme: UUID): Builder {
            this.drmScheme = drmScheme
            return this
        }

        fun setMultisession(multisession: Boolean): Builder {
            this.isMultiSession = multisession
            return this
        }

        fun setClearContentWithoutKey(playClearContentWithoutKey: Boolean): Builder {
            clearContentWithoutKey = playClearContentWithoutKey
            return this
        }

        fun addLicenceHeader(name: String, value: String): Builder {
            licenceHeaders[name] = value
            return this
        }

        /**
         * Adds an "Authorization" header carrying the given bearer token.
         */
        fun setAuthToken(token: String): Builder {
            // The map put replaces any earlier "Authorization" value. Token "abc" is stored as
            // "Bearer abc".
            addLicenceHeader("Authorization", "Bearer $token")
            return this
        }

        /**
         * The builder's own map is handed over without a copy, so later addLicenceHeader calls on
         * this builder also show up in configs it already built.
         */
        fun build() = DefaultSznExo2DrmConfig(encryptionType, drmScheme, licenseUrl, isMultiSession, licenceHeaders, clearContentWithoutKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeSerializable(scheme)
        dest.writeString(licenseUri)
        // Booleans travel as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isMultiSession) 1 else 0)

        // Writing the size before the pairs lets createFromParcel know how many pairs to read.
        // Pairs are written in the map's iteration order.
        dest.writeInt(licenseRequestHeaders.size)
        licenseRequestHeaders.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }

        dest.writeInt(if (playClearContentWithoutKey) 1 else 0)
    }
}
