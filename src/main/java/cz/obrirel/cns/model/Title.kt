/*
 * Carries a nullable title, a background colour int and an optional Timeline, and writes them to
 * an Android Parcel so the platform can rebuild them through CREATOR.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Title(var title: String?,
            var backgroundColor: Int = Int.MIN_VALUE,
            var timeline: Timeline? = null): Parcelable {
    /**
     * Reads in the order writeToParcel writes (string, int, then timeline), using Timeline's class
     * loader to resolve the nested parcelable.
     */
    constructor(parcel: Parcel): this(parcel.readString(),
                                      parcel.readInt(),
                                      parcel.readParcelable(Timeline::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(backgroundColor)
        parcel.writeParcelable(timeline, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel) = Title(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Title>(size)
    }
}
