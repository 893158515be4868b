/*
 * Describes a text-to-speech broadcast media item that always reports media type 3 and takes part
 * in Android parceling through its companion CREATOR. Identity rests on mediaId alone, through
 * both equals and hashCode.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IBaseMediaModel

class TtsMediaBroadcastModel : IBaseMediaModel {

    override val mediaId: String
        get() = TODO("Not yet implemented")
    override val originId: String
        get() = TODO("Not yet implemented")
    /**
     * The constant 3 sets this model apart from TtsMediaModel, which reports type 2.
     */
    override val mediaType: Int
        get() = 3
    override val mediaDuration: Long
        get() = TODO("Not yet implemented")
    override val mediaTitle: String
        get() = TODO("Not yet implemented")
    override val originTitle: String
        get() = TODO("Not yet implemented")
    override val mediaImageUrl: String
        get() = TODO("Not yet implemented")
    override val originImageUrl: String
        get() = TODO("Not yet implemented")
    override val authorName: String
        get() = TODO("Not yet implemented")
    override val mediaPublicationDate: Long
        get() = TODO("Not yet implemented")

    /**
     * Equality and hashCode both depend only on mediaId, so the two stay consistent when instances
     * are used as set members or map keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is TtsMediaBroadcastModel && mediaId == other.mediaId
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Nothing is read from the parcel; this constructor only delegates to the no-argument
     * constructor.
     */
    constructor(parcel: Parcel) : this()

    constructor()

    /**
     * Android finds CREATOR as a static field of a Parcelable class, and createFromParcel builds
     * each instance through the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TtsMediaBroadcastModel> {
        override fun createFromParcel(parcel: Parcel): TtsMediaBroadcastModel {
            return TtsMediaBroadcastModel(parcel)
        }

        override fun newArray(size: Int): Array<TtsMediaBroadcastModel?> {
            return arrayOfNulls(size)
        }
    }


}
