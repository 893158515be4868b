/*
 * A player rating molecule holding name, team, comment, a numeric rating and optional media,
 * parsed from JSON. It is parceled after the base fields in declaration order. Text to speech
 * reads only the three strings.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.model.Media
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONException
import org.json.JSONObject

/**
 * The rating of a player (sport): name, team, comment, mark and photo.
 */
class PlayerRatingMolecule : BaseMolecule, IReadableByTTS {

    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var rating: Double = 0.0
    var medium: Media? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // Empty strings become null so that listOfNotNull in getTextForTts skips them. For
        // example, title "A", an empty subtitle and description "B" are read as "A B".
        title = obj.optString("title").takeUnless { it.isEmpty() }
        subtitle = obj.optString("subtitle").takeUnless { it.isEmpty() }
        description = obj.optString("description").takeUnless { it.isEmpty() }
        // A missing or non-numeric rating becomes 0.0.
        rating = obj.optDouble("rating", 0.0)
        // Without a media object, medium stays null, and writeParcelable and readParcelable carry
        // that null through.
        medium = obj.optJSONObject("media")?.let { Media(it) }
    }

    /**
     * Read aloud as name, team and comment, in the order they are shown.
     */
    override fun getTextForTts(): CharSequence = listOfNotNull(title, subtitle, description).joinToString(" ")

    constructor(parcel: Parcel) : super(parcel) {
        title = parcel.readString()
        subtitle = parcel.readString()
        description = parcel.readString()
        // These reads must follow writeToParcel's order exactly: title, subtitle, description,
        // rating, medium.
        rating = parcel.readDouble()
        medium = parcel.readParcelable(Media::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeDouble(rating)
        parcel.writeParcelable(medium, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlayerRatingMolecule> {
        override fun createFromParcel(parcel: Parcel): PlayerRatingMolecule = PlayerRatingMolecule(parcel)

        override fun newArray(size: Int): Array<PlayerRatingMolecule?> = arrayOfNulls(size)
    }
}
