/*
 * Holds one URL's vote state and upvote count, built from a GraphQL vote object or restored from a
 * Parcel.
 */
package cz.obrirel.common.like.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Vote() : Parcelable {

    var currentVote: CurrentVote = CurrentVote.NONE
    var upvoteCount: Int = 0

    constructor(parcel: Parcel) : this() {
        upvoteCount = parcel.readInt()
        currentVote = CurrentVote.values()[parcel.readInt()]
    }

    constructor(obj: JSONObject?) : this() {
        obj?.run {
            // Only "UP" maps to UP; any other or missing value gives NONE, and a missing count
            // gives 0.
            currentVote = if (optString("currentUserVote").toString() == "UP")
                CurrentVote.UP
            else
                CurrentVote.NONE
            upvoteCount = optInt("upvoteCount")
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the count, then the ordinal, the order the Parcel constructor reads them back;
     * reordering CurrentVote constants changes what stored ordinals mean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(upvoteCount)
        parcel.writeInt(currentVote.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<Vote> {
        override fun createFromParcel(parcel: Parcel): Vote = Vote(parcel)

        override fun newArray(size: Int): Array<Vote?> = arrayOfNulls(size)
    }
}
