/*
 * Holds one media item's playback progress, built from a server JSON object or restored from a
 * Parcel. Progress is stored in milliseconds, and the two booleans travel through the Parcel as
 * single bytes. The parcel constructor must read fields in the same order that writeToParcel
 * writes them.
 */
package cz.obrirel.common.media.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.util.MediaUtils

import org.json.JSONObject

/**
 * Parcelable wrapper for media progress.
 */
class MediaProgressWrap : Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaProgressWrap> {

        override fun createFromParcel(parcel: Parcel): MediaProgressWrap {
            return MediaProgressWrap(parcel)
        }

        override fun newArray(size: Int): Array<MediaProgressWrap?> {
            return arrayOfNulls(size)
        }
    }

    var mediaId: String? = null
    var progress: Long = 0
    var finished: Boolean = false
    var lastUpdateTime: Long = 0
    var fromRemoteRepository: Boolean = false

    /**
     * Reads must follow writeToParcel field by field, because swapping the two Long reads would
     * silently mix progress with lastUpdateTime.
     */
    constructor(parcel: Parcel) {
        mediaId = parcel.readString()
        progress = parcel.readLong()
        finished = parcel.readByte().toInt() != 0
        lastUpdateTime = parcel.readLong()
        fromRemoteRepository = parcel.readByte().toInt() != 0
    }

    constructor(obj: JSONObject?, fromRemoteRepository: Boolean) {

        // With a null object every field keeps its default, so mediaId stays null and
        // fromRemoteRepository stays false whatever was passed.
        if (obj != null) {
            mediaId = obj.optString("id")
            // The JSON value is whole seconds, so 90 becomes 90000 ms, and a missing value gives
            // 0.
            progress = obj.optInt("user_current_time", 0) * 1000L // We need millis
            finished = obj.optBoolean("finished", false)
            lastUpdateTime = with(MediaUtils) { obj.optDateTimeToLong("user_current_time_timestamp", System.currentTimeMillis()) }
            this.fromRemoteRepository = fromRemoteRepository
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeLong(progress)
        parcel.writeByte((if (finished) 1 else 0).toByte())
        parcel.writeLong(lastUpdateTime)
        parcel.writeByte((if (fromRemoteRepository) 1 else 0).toByte())
    }
}
