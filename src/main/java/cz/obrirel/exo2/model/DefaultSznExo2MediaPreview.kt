/*
 * Parcelable value holding a preview's duration and its progress through the INIT, STARTED, PAUSED
 * and FINISHED states, with parceling written by hand.
 */
package cz.obrirel.exo2.model

import android.os.Parcel
import android.os.Parcelable

data class DefaultSznExo2MediaPreview(
    var durationMs: Long,
    var state: DefaultSznExo2MediaPreviewState = DefaultSznExo2MediaPreviewState.INIT
) : Parcelable {
    enum class DefaultSznExo2MediaPreviewState {
        INIT,
        STARTED,
        PAUSED,
        FINISHED;

        val isInit get() = this == INIT
        val isStarted get() = this == STARTED
        val isPaused get() = this == PAUSED
        val isFinished get() = this == FINISHED
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are written as a long and then the enum name, and createFromParcel must read them
     * back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(durationMs)
        dest.writeString(state.name)
    }

    companion object CREATOR : Parcelable.Creator<DefaultSznExo2MediaPreview> {
        override fun createFromParcel(source: Parcel): DefaultSznExo2MediaPreview =
            DefaultSznExo2MediaPreview(
                source.readLong(),
                DefaultSznExo2MediaPreviewState.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<DefaultSznExo2MediaPreview?> = arrayOfNulls(size)
    }
}
