/*
 * Carousel settings that add a list of CarouselSettingsMedia to the base Settings. The list is
 * filled from the JSON "mediaList" array, or read back from a Parcel in the order writeToParcel
 * wrote it.
 */
package cz.obrirel.torvelor.model.organism.settings

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.settings.Settings
import cz.obrirel.torvelor.model.organism.settings.model.CarouselSettingsMedia
import org.json.JSONObject

open class CarouselSettings : Settings {

    var mediaList: List<CarouselSettingsMedia>

    constructor(parcel: Parcel) : super(parcel) {
        mediaList = mutableListOf()
        // readList appends into the given list, which is why a mutable list is created first.
        parcel.readList(mediaList, CarouselSettingsMedia::class.java.classLoader)
    }

    constructor(obj: JSONObject?) : super(obj) {
        mediaList = listOf()
        // A null obj, or a missing or non-array mediaList, leaves the empty list. optJSONObject
        // gives null for a non-object entry, and that null is still passed to
        // CarouselSettingsMedia, so the list keeps one element per array slot.
        obj?.also {
            it.optJSONArray("mediaList")?.also { mediaArr ->
                val mediaList = mutableListOf<CarouselSettingsMedia>()
                for (i in 0 until mediaArr.length()) {
                    mediaList.add(CarouselSettingsMedia(mediaArr.optJSONObject(i)))
                }
                this.mediaList = mediaList
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(mediaList)
    }

    companion object CREATOR : Parcelable.Creator<CarouselSettings> {
        override fun createFromParcel(parcel: Parcel): CarouselSettings {
            return CarouselSettings(parcel)
        }

        override fun newArray(size: Int): Array<CarouselSettings?> {
            return arrayOfNulls(size)
        }
    }
}
