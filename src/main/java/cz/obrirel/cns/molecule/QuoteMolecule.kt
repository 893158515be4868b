/*
 * A quotation molecule holding HTML cite text and a plain author. Callers can split the quotation
 * alone for text to speech, while getTextForTts joins both parts as plain text.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import android.text.Html

import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONException
import org.json.JSONObject

/**
 * A quotation ([cite], HTML) and its [author]; text to speech reads the quotation, then the author.
 */
class QuoteMolecule : BaseMolecule, IReadableByTTS {

    var cite: String? = null
    var author: String? = null

    @Throws(JSONException::class)
    constructor(obj: JSONObject) : super(obj) {
        parse(obj)
    }

    override fun parseProperties(obj: JSONObject) {
        // Blank values and the literal "null" become null, and only cite goes through
        // applyTextReplacements.
        cite = obj.optString("cite").takeUnless { it.isBlank() || it == "null" }?.let { applyTextReplacements(it) }
        author = obj.optString("author").takeUnless { it.isBlank() || it == "null" }
    }

    /**
     * Strips HTML markup and trims the result; a null input gives an empty string.
     */
    private fun plain(html: String?): String = Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString().trim()

    /**
     * The parts of the quotation alone; the author's parts follow them.
     */
    val citeTtsParts: List<String>
        get() = performTtsSplit(plain(cite))

    /**
     * Empty parts are dropped, so a missing author adds no trailing space: cite "<b>Hi</b>" with
     * no author is read as "Hi".
     */
    override fun getTextForTts(): CharSequence = listOf(plain(cite), plain(author)).filter { it.isNotEmpty() }.joinToString(" ")

    constructor(parcel: Parcel) : super(parcel) {
        cite = parcel.readString()
        author = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(cite)
        parcel.writeString(author)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuoteMolecule> {
        override fun createFromParcel(parcel: Parcel): QuoteMolecule = QuoteMolecule(parcel)

        override fun newArray(size: Int): Array<QuoteMolecule?> = arrayOfNulls(size)
    }
}
