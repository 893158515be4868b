/*
 * Reads a headline's text from JSON, normalizes it and applies the inherited text replacements,
 * then offers it to text-to-speech and carries it through a Parcel.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS
import org.json.JSONException
import org.json.JSONObject

class HeadlineH3Molecule : BaseMolecule, IReadableByTTS {

    var text: String? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    /**
     * Parce prijate aproperties
     * @param obj aproperties
     */
    override fun parseProperties(obj: JSONObject) {
        // A missing "text" key yields an empty string from optString. A blank normalized result
        // leaves text null, and no replacements run.
        val text = CnsUtil.normalizeText(obj.optString("text"))
        if (text.isNotBlank()) {
            this.text = applyTextReplacements(text)
        }
    }

    override fun getTextForTts(): CharSequence {
        // Null text is returned as an empty string for speech.
        return text ?: ""
    }

    /* PARCEL/PARCELABLE */

    constructor(parcel: Parcel) : super(parcel) {
        // Null text written by writeString is read back as null, so the blank case survives the
        // round trip.
        text = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeadlineH3Molecule> {
        override fun createFromParcel(parcel: Parcel): HeadlineH3Molecule {
            return HeadlineH3Molecule(parcel)
        }

        override fun newArray(size: Int): Array<HeadlineH3Molecule?> {
            return arrayOfNulls(size)
        }
    }
}
