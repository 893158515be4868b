/*
 * Parcelable pair of source strings, parcel code generated by Parcelize.
 */
package cz.obrirel.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SznLoginStats(
    val source: String,
    val sourceComponent: String
) : Parcelable
