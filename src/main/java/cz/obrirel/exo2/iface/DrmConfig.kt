package cz.obrirel.exo2.iface

import android.os.Parcelable

import java.util.UUID

interface DrmConfig : Parcelable {

    /**
     * Player license server.
     */
    val licenseUri: String?

    /**
     * Licence server requests headers.
     */
    val licenseRequestHeaders: Map<String, String>?

    /**
     * The UUID of the protection scheme.
     */
    val scheme: UUID

    /**
     * Encryption type (CBCS / CENC)
     */
    val type: EncryptionType

    /**
     * DrmConfig only for WideVine.
     */
    enum class EncryptionType {
        /**
         * Both values are Widevine variants and differ only in the encryption scheme, CENC or
         * CBCS.
         */
        WIDEVINE_CENC,
        WIDEVINE_CBCS
    }

    /**
     * @return boolean use DRM multi-session
     */
    val isMultiSession: Boolean

    /**
     * If is set `true` and there will be problem with DRM Keys, then fallback to
     * play content (Media) unencrypted, so without Keys from DRM server.
     */
    val playClearContentWithoutKey: Boolean
}
