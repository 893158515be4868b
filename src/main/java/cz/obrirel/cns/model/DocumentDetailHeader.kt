/*
 * Wraps a DocumentDetail as the list's header item. Its getters read through to the detail on
 * every call, so later changes to the detail show here too. It parcels only the detail. It feeds
 * text to speech the title, then the perex, both as one string and as split parts.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.model.IBaseContent
import cz.obrirel.common.tts.IReadableByTTS

/**
 * The first item of an article's list: title, perex, caption, authors and dates of
 * [documentDetail]. Text to speech reads its title, then its perex.
 */
class DocumentDetailHeader(val documentDetail: DocumentDetail) : IReadableByTTS, IAgeRestricted, IBaseContent {

    /**
     * The detail written by writeToParcel must be non-null; a null read throws.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<DocumentDetail>(DocumentDetail::class.java.classLoader)!!)

    val dateOfPublication: String? get() = documentDetail.dateOfPublication
    val dateOfLastUpdate: String? get() = documentDetail.dateOfLastUpdate
    val domicile: String? get() = documentDetail.domicile
    val caption: Media? get() = documentDetail.caption
    val authors: List<Author> get() = documentDetail.authors
    val sources: List<Source> get() = documentDetail.sources

    /**
     * Prefixed so the header's id differs from the detail's own.
     */
    override val stringId: String get() = "header_" + documentDetail.stringId

    override var lastIndexByTTS: Int = IReadableByTTS.ITEM_TTS_NONE

    override val contentAgeRestriction: Int? get() = documentDetail.contentAgeRestriction

    /**
     * Null parts are left out, so a title with no perex reads as the title alone.
     */
    override fun getTextForTts(): CharSequence = listOfNotNull(documentDetail.title, documentDetail.perex).joinToString(" ")

    val titleTtsParts: List<String> get() = performTtsSplit(documentDetail.title)

    /**
     * Title parts come first, so an index below titleTtsParts.size lies in the title.
     */
    override val TTSParts: List<String> get() = titleTtsParts + performTtsSplit(documentDetail.perex)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(documentDetail, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DocumentDetailHeader> {
        override fun createFromParcel(parcel: Parcel): DocumentDetailHeader = DocumentDetailHeader(parcel)

        override fun newArray(size: Int): Array<DocumentDetailHeader?> = arrayOfNulls(size)
    }
}
