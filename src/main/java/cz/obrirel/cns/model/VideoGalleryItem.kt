/*
 * Pairs a Media with a name as a data class, so equality and hashing use both values, and sends
 * them through a Parcel.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VideoGalleryItem(val medium: Media, val name: String): Parcelable {
    /**
     * Both reads are asserted non-null, so a parcel holding null for either value throws instead
     * of building the item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Media::class.java.classLoader)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(medium, flags)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoGalleryItem> {
        override fun createFromParcel(parcel: Parcel): VideoGalleryItem = VideoGalleryItem(parcel)

        override fun newArray(size: Int): Array<VideoGalleryItem?> = arrayOfNulls(size)
    }
}
