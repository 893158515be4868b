/*
 * Parses a list of sections, plus a content id and title, from the JSON text in the inherited
 * properties' cssMediaQuery. The list travels through parcels as typed SectionDataItem entries,
 * whose own Parcelable lets writeTypedList and readTypedList move them without class names. The
 * JSON constructor overwrites contentId and contentTitle only when that cssMediaQuery text exists.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONArray
import org.json.JSONObject

class SectionsStaticContent : StaticContent {

    /**
     * One section's id, name and optional background media; the JSON constructor here never sets
     * the media, so it stays null.
     */
    class SectionDataItem(
        val id: String,
        val name: String,
        val detailBackgroundMedia: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(name)
            dest.writeString(detailBackgroundMedia)
        }

        companion object CREATOR : Parcelable.Creator<SectionDataItem> {
            override fun createFromParcel(parcel: Parcel): SectionDataItem {
                return SectionDataItem(
                    parcel.readString()!!, parcel.readString()!!,parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SectionDataItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    lateinit var sections: MutableList<SectionDataItem>

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
        super(obj, factory) {
        sections = mutableListOf()

        properties?.cssMediaQuery?.let {
            val json = JSONObject(it)

            (json.optJSONArray("sections") ?: JSONArray())
                .let { jsonArray ->
                    (0 until jsonArray.length()).map { index ->
                        jsonArray.optJSONObject(index)
                    }.mapNotNull { sectionJson ->
                        sectionJson
                    }.forEach { item ->
                        sections.add(
                            SectionDataItem(
                                "section_${item.optString("_id")}",
                                item.optString("name")
                            )
                        )
                    }
                }

            // Replaces the inherited contentId with StaticContentType.get applied to the id
            // string, and contentTitle with the title, which is empty if missing.
            contentId =
                StaticContent.StaticContentType.get(json.optString("id"))
            contentTitle = json.optString("title")
        }
    }

    constructor(parcel: Parcel) : super(parcel) {
        sections = mutableListOf()
        parcel.readTypedList(sections, SectionDataItem.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(sections)
    }

    companion object CREATOR : Parcelable.Creator<SectionsStaticContent> {
        override fun createFromParcel(parcel: Parcel): SectionsStaticContent {
            return SectionsStaticContent(parcel)
        }

        override fun newArray(size: Int): Array<SectionsStaticContent?> {
            return arrayOfNulls(size)
        }
    }
}
