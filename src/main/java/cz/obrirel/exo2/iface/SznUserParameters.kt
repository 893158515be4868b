/*
 * Parcelable user identifiers, consent and status flags; isPremiumOrSbr is derived and is true
 * when either isPremium or isSbr holds.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable

interface SznUserParameters : Parcelable {
    val sid: String?
    val said: String?
    val rusId: Long?
    val isSbr: Boolean
    val isPremium: Boolean
    val consent: String?
    val isPremiumOrSbr: Boolean
        get() = isPremium || isSbr
}
