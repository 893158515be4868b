/*
 * A text-to-speech media model part that adds a position number and a finished flag to the fields
 * of TtsMediaModel, and can be stored in a Parcel. Both parcel paths handle the superclass fields
 * first and then order and isFinished, so the writer and the reading constructor must keep the
 * same sequence.
 */
package cz.obrirel.common.media.online

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.tts.model.TtsMediaModel

class OnlineTtsMediaModelPart : TtsMediaModel, IOnlineTtsMediaModelPart {

    override var order = 0L
        private set
    override var isFinished = false

    constructor(
        id: String,
        originId: String?,
        title: String?,
        subTitle: String?,
        imageUrl: String?,
        text: String?,
        order: Long?,
        isFinished: Boolean = false
    ) : super(
        id,
        originId,
        title,
        subTitle,
        imageUrl,
        text
    ) {
        // A missing order is stored as 0, so order is never null after construction.
        this.order = order ?: 0L
        this.isFinished = isFinished
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeLong(order)
        dest.writeByte(if (isFinished) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OnlineTtsMediaModelPart> {
        override fun createFromParcel(parcel: Parcel): OnlineTtsMediaModelPart {
            return OnlineTtsMediaModelPart(parcel)
        }

        override fun newArray(size: Int): Array<OnlineTtsMediaModelPart?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        order = parcel.readLong()
        isFinished = parcel.readByte() != 0.toByte()
    }
}
