/*
 * Concrete online model that normalises constructor input and round-trips through a Parcel. The
 * public constructor turns a null start time into 0 and a null state into UNKNOWN, and stores
 * parts sorted by order. Writing and reading must keep the same field sequence: id, title,
 * startTime, state name, imageUrl, then the part list.
 */
package cz.obrirel.common.media.online

import android.os.Parcel
import android.os.Parcelable

class OnlineTtsMediaModel: IOnlineMediaModel {

    override var id: String? = null
    override var state: OnlineTtsMediaModelState = OnlineTtsMediaModelState.UNKNOWN
    override var dataset: MutableList<OnlineTtsMediaModelPart> = mutableListOf()
    override var title: String? = null
    override var startTime: Long = 0
    override var imageUrl: String? = null

    constructor(
        id: String?,
        title: String?,
        startTime: Long?,
        state: OnlineTtsMediaModelState?,
        imageUrl: String?,
        dataset: MutableList<OnlineTtsMediaModelPart>?,
    ) {
        this.id = id
        this.title = title
        this.startTime = startTime ?: 0
        this.state = state ?: OnlineTtsMediaModelState.UNKNOWN
        this.imageUrl = imageUrl
        // The stored list is a sorted copy, not the caller's instance; for example, parts with
        // orders 3, 1, 2 are kept as 1, 2, 3.
        this.dataset = dataset?.sortedBy { it.order }?.toMutableList() ?: mutableListOf()
    }

    internal constructor(parcel: Parcel) {
        this.id = parcel.readString()
        this.title = parcel.readString()
        this.startTime = parcel.readLong()
        // State travels as its enum name, and valueOf throws if the name matches no constant.
        this.state = parcel.readString()?.let { OnlineTtsMediaModelState.valueOf(it) } ?: OnlineTtsMediaModelState.UNKNOWN
        this.imageUrl = parcel.readString()
        // Reads into the already initialised empty dataset, so the field's default list is filled
        // in place.
        parcel.readList(dataset, IOnlineTtsMediaModelPart::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(id)
        dest.writeString(title)
        dest.writeLong(startTime)
        dest.writeString(state.name)
        dest.writeString(imageUrl)
        dest.writeList(dataset)
    }

    companion object CREATOR : Parcelable.Creator<OnlineTtsMediaModel> {
        override fun createFromParcel(parcel: Parcel): OnlineTtsMediaModel {
            return OnlineTtsMediaModel(parcel)
        }

        override fun newArray(size: Int): Array<OnlineTtsMediaModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString() = "OnlineTtsMediaModel(id=$id, state=$state, dataset=${dataset.size}, title=$title, startTime=$startTime)"
}
