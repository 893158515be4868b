/*
 * Parcelable user identity: account name plus numeric user id.
 */
package cz.obrirel.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SznUser(
    val accountName: String,
    val userId: Int
) : Parcelable
