/*
 * Parcelable factory rebuilding a Consent from a Parcel and allocating null-filled Consent arrays.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable

class ConsentCreator : Parcelable.Creator<Consent> {

    override fun createFromParcel(source: Parcel) = Consent(source)

    override fun newArray(size: Int): Array<Consent?> = arrayOfNulls(size)
}
