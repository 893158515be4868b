/*
 * A paragraph molecule that keeps its HTML text and exposes it as formatted text for display and
 * text to speech. Only rawText is parceled after the base fields, and styledText is rebuilt from
 * it on every read.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import android.text.Html

import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONException
import org.json.JSONObject

/**
 * A paragraph of text; [rawText] holds its HTML, [styledText] the formatted text.
 */
class ParagraphMolecule : BaseMolecule, IReadableByTTS {

    var rawText: String? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        val text = obj.optString("text")
        // A blank text or the literal string "null" leaves rawText null, and applyTextReplacements
        // runs only on real text.
        if (text.isNotBlank() && text != "null") {
            rawText = applyTextReplacements(text)
        }
    }

    val styledText: CharSequence
        get() = Html.fromHtml(rawText.orEmpty(), Html.FROM_HTML_MODE_LEGACY).trim()

    override fun getTextForTts(): CharSequence = styledText

    constructor(parcel: Parcel) : super(parcel) {
        rawText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(rawText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ParagraphMolecule> {
        override fun createFromParcel(parcel: Parcel): ParagraphMolecule = ParagraphMolecule(parcel)

        override fun newArray(size: Int): Array<ParagraphMolecule?> = arrayOfNulls(size)
    }
}
