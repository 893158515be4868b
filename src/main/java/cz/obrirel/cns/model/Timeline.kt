/*
 * Builds a timeline of documents and sections from a JSON response, works out which section it
 * belongs to, and parcels the result. The JSON constructor first fills the scalar fields. It then
 * reads the documents and their meta from the nested "documents" object, and then the sections.
 * Only once both lists exist does it infer sectionId from them. fromCache and meta are never set
 * from JSON, so they keep their defaults unless a Parcel or a caller sets them.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Timeline : ITimeline, Parcelable {
    var created: String? = null
    var etag: String? = null
    override var id: String? = null
    var updated: String? = null
    var fallback: String? = null
    var recommendedAbVariant: String? = null
    var recommendedReqId: String? = null
    override var title: String? = null
    var order: String? = null
    var backgroundImage: Media? = null
    var author: Author? = null
    override var documents: MutableList<DocumentDetail> = arrayListOf()
    var sections: MutableList<Section> = mutableListOf()
    var documentTypes: MutableList<String> = mutableListOf()
    var meta: Meta? = null
    override var sectionId: String? = null
    override var fromCache: Boolean = false
    var documentsMeta: DocumentMeta? = null

    constructor()

    /**
     * The opt* calls used here return defaults for missing keys instead of throwing.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject?) {
        json?.let {
            created = it.optString("_created")
            etag = it.optString("_etag")
            id = it.optString("_id")
            // optString gives an empty string for a missing "section" key, which is why the
            // inference below checks isNullOrEmpty.
            sectionId = it.optString("section")
            updated = it.optString("_updated")
            fallback = it.optString("fallback")
            recommendedAbVariant = it.optString("recommendedAbVariant")
            with(CnsUtil) {
                title = it.optString("title").notNullValue()
            }
            recommendedReqId = it.optString("recommendedReqId")
            order = it.optString("order")
            backgroundImage = it.optJSONObject("backgroundImage")?.let { image -> Media(image) }
            author = it.optJSONObject("author")?.let { author -> Author(author) }
            // Uses let, not ?.let, so this value may be null. Without a "documents" object,
            // documentsMeta stays null.
            it.optJSONObject("documents").let {
                it?.optJSONArray("_items")
                        .notNullItems {
                            optJSONObject(it)
                        }
                        .forEach { document -> documents.add(DocumentDetail(document)) }
                documentsMeta = it?.optJSONObject("_meta")?.let { meta ->
                    DocumentMeta(meta)
                }
            }

            // The raw array is kept because the inference below also checks its length and may
            // read its first item as a plain string.
            val sectionsArr = it.optJSONArray("sections") ?: JSONArray()
            sectionsArr
                    .notNullItems {
                        optJSONObject(it)
                    }
                    .forEach { section -> sections.add(Section(section)) }

            // Without an explicit section, take the only one or the one shared by all documents
            if(sectionId.isNullOrEmpty()) {
                if(sections.size == 1) {
                    sectionId = sections.first().id
                } else if(sectionsArr.length() == 1) {
                    sectionId = sectionsArr.optString(0)
                } else if(sectionsArr.length() > 1) {
                    // Collects the section ids of every document and counts each one. Keeps the
                    // first id, in order of first appearance, that occurs at least documents.size
                    // times. With documents whose sections are [a, b] and [a], a counts 2 and b
                    // counts 1, so a is chosen. If no id reaches the count, sectionId becomes
                    // null.
                    sectionId = documents.map {
                        it.sections.map { section ->
                            section.id
                        }
                    }.flatten()
                            .groupBy { section -> section }
                            .filter { section ->
                                section.value.size >= documents.size
                            }
                            .map { section -> section.key }
                            .firstOrNull()
                }
            }
            it.optJSONArray("documentTypes")
                    .notNullItems {
                        optString(it)
                    }
                    .forEach { type -> documentTypes.add(type) }
        }
    }

    companion object CREATOR : Parcelable.Creator<Timeline> {
        override fun createFromParcel(parcel: Parcel): Timeline = Timeline(parcel)

        override fun newArray(size: Int): Array<Timeline?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) {
        created = parcel.readString()
        etag = parcel.readString()
        id = parcel.readString()
        updated = parcel.readString()
        fallback = parcel.readString()
        recommendedAbVariant = parcel.readString()
        title = parcel.readString()
        recommendedReqId = parcel.readString()
        order = parcel.readString()
        backgroundImage = parcel.readParcelable(Media::class.java.classLoader)
        author = parcel.readParcelable(Author::class.java.classLoader)
        // createTypedArrayList returns null only for a null list written to the Parcel. documents
        // is a non-null type, so !! holds for Parcels written by this class.
        documents = parcel.createTypedArrayList(DocumentDetail.CREATOR)!!
        meta = parcel.readParcelable(Meta::class.java.classLoader)
        sectionId = parcel.readString()
        fromCache = parcel.readByte() != 0.toByte()
        // readList appends to the sections list created by the field initializer, which is still
        // empty at this point.
        parcel.readList(sections, Section::class.java.classLoader)
        documentTypes = parcel.createStringArrayList()?.toMutableList() ?: mutableListOf()
        documentsMeta = parcel.readParcelable(DocumentMeta::class.java.classLoader)
    }

    /**
     * The write order is the Parcel constructor's read order, so title comes before
     * recommendedReqId here, unlike in the field declarations.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(created)
        parcel.writeString(etag)
        parcel.writeString(id)
        parcel.writeString(updated)
        parcel.writeString(fallback)
        parcel.writeString(recommendedAbVariant)
        parcel.writeString(title)
        parcel.writeString(recommendedReqId)
        parcel.writeString(order)
        parcel.writeParcelable(backgroundImage, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeTypedList(documents)
        parcel.writeParcelable(meta, flags)
        parcel.writeString(sectionId)
        parcel.writeByte(if (fromCache) 1 else 0)
        parcel.writeList(sections)
        parcel.writeStringList(documentTypes)
        parcel.writeParcelable(documentsMeta, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
