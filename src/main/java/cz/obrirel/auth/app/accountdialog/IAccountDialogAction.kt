/*
 * Contract for a custom account dialog action: a label plus an icon drawable, parcelable.
 */
package cz.obrirel.auth.app.accountdialog

import android.os.Parcelable
import androidx.annotation.DrawableRes

interface IAccountDialogAction : Parcelable {

    val label: String

    @get:DrawableRes
    val iconRes: Int
}
