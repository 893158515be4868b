/*
 * Models a section container of text-to-speech media, identified by an id and carrying a name and
 * an image URL. It exposes these through IMediaContainerModel and round-trips the three strings
 * through a Parcel in a fixed order.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IMediaContainerModel

class TtsSectionModel : IMediaContainerModel {
    /**
     * A null id makes this getter throw; the id is a public var, and readString in the parcel
     * constructor can also yield null.
     */
    override val containerId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    var id: String?
    var name: String?
    var imageUrl: String?
    override val containerImageUrl: String?
        get() = imageUrl
    /**
     * The title comes from name, which the main constructor fills from its title argument.
     */
    override val containerTitle : String?
        get() = name

    constructor(parcel: Parcel) {
        id = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
    }

    constructor(id: String,
                title: String?,
                imageUrl: String?) {
        this.id = id
        this.name = title
        this.imageUrl = imageUrl
    }

    /**
     * Equality and hashCode both go through containerId, so they throw when id is null.
     */
    override fun equals(other: Any?): Boolean {
        return other is TtsSectionModel && containerId == other.containerId
    }

    override fun hashCode(): Int {
        return containerId.hashCode()
    }

    override fun describeContents(): Int = 0

    /**
     * The writes are in the same id, name, imageUrl order that the parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<TtsSectionModel> {
        override fun createFromParcel(parcel: Parcel): TtsSectionModel {
            return TtsSectionModel(parcel)
        }

        override fun newArray(size: Int): Array<TtsSectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
