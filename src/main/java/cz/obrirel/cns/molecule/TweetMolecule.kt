/*
 * Holds an embedded tweet's html, id and url, built either from JSON or from a parcel. The JSON
 * constructor hands the object to the inherited parse, and parseProperties fills the three fields.
 * The parcel constructor reads them back after the base class's data, in the order writeToParcel
 * writes them.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

class TweetMolecule : BaseMolecule {
    var html: String? = null
    var tweetUrl: String? = null
    var tweetId: String? = null

    override fun describeContents(): Int {
        return 0
    }

    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        html = obj.optString("html")
        // The id comes from the "id" key and is an empty string when that key is absent.
        tweetId = obj.optString("id")
        // reads the string and passes it through CnsUtil
        tweetUrl = with(CnsUtil) { obj.optString("url").getRealValue() }
    }

    /** ****************
     * PARCELIZATION IMPLEMENTATION
     */

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The order tweetId, html, tweetUrl must match the reads in the parcel constructor, or the
        // fields swap values.
        parcel.writeString(tweetId)
        parcel.writeString(html)
        parcel.writeString(tweetUrl)
    }

    constructor(parcel: Parcel) : super(parcel) {
        tweetId = parcel.readString()
        html = parcel.readString()
        tweetUrl = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<TweetMolecule?> {
        override fun createFromParcel(parcel: Parcel): TweetMolecule {
            return TweetMolecule(parcel);
        }

        override fun newArray(size: Int): Array<TweetMolecule?> {
            return arrayOfNulls(size);
        }
    }
}
