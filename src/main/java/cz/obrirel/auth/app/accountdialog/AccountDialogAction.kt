/*
 * Parcelable value that pairs a text label with a drawable resource, serving as the ready-made
 * account dialog action.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountDialogAction(
    override val label: String,
    @DrawableRes override val iconRes: Int,
) : IAccountDialogAction
