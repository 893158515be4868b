/*
 * Describes an author, with profile fields, social links, a media item and a list of content
 * molecules, and lets it pass through a Parcel. The JSON constructor fills the fields and builds
 * molecules from the "content" array through the shared molecule factory. getShortBio then joins
 * the raw text of the non-empty paragraph molecules with <br> separators. The parcel constructor
 * and writeToParcel must keep the same field order, with booleans stored as single bytes.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.util.CnsUtil

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class Author : Parcelable, IMoleculesContainer {

    public var uid: Int = 0

        public var id: String? = null

        public var name: String? = null

        public var role: String? = null

        public var isHuman: Boolean = false

        public var media: Media? = null

        public var isTop: Boolean = false

        public var isNotEmployed: Boolean = false

        public var facebook: String? = null

        public var twitter: String? = null

        public var instagram: String? = null

        public var email: String? = null

        public var slug: String? = null

        public var dateOfLastPublication: String? = null

        public var publishedDocumentsCount: String? = null

        override var molecules: MutableList<BaseMolecule> = mutableListOf()


        /**
         * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift
         * every later value.
         */
        constructor(parcel: Parcel) {
        uid = parcel.readInt()
        id = parcel.readString()
        name = parcel.readString()
        role = parcel.readString()
        // Booleans arrive as a byte, so any non-zero byte reads as true.
        isHuman = parcel.readByte().toInt() != 0
        media = parcel.readParcelable(Media::class.java.classLoader)
        isTop = parcel.readByte().toInt() != 0
        isNotEmployed = parcel.readByte().toInt() != 0
        facebook = parcel.readString()
        twitter = parcel.readString()
        instagram = parcel.readString()
        email = parcel.readString()
        slug = parcel.readString()
        dateOfLastPublication = parcel.readString()
        publishedDocumentsCount = parcel.readString()
        // Appends into the already initialized molecules list, using BaseMolecule's class loader
        // to recreate the parcelled entries.
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
    }


    /**
     * A null object leaves every field at its default: uid 0, strings null, flags false, molecules
     * empty. Missing keys yield optString's empty string, which several fields pass through
     * CnsUtil.notNullValue.
     */
    @Throws(JSONException::class)
    constructor( obj : JSONObject?){
        obj?.let {
            uid = obj.optInt("uid")
            id = obj.optString("_id")
            name = CnsUtil.notNullValue(obj.optString("name"))
            role = obj.optString("role")
            isHuman = obj.optBoolean("isHuman")
            // Media is constructed even when "media" is absent and optJSONObject returns null, so
            // it is set whenever obj is non-null.
            media = Media(obj.optJSONObject("media"))
            isTop = obj.optBoolean("isTop")
            isNotEmployed = obj.optBoolean("isNotEmployed")
            facebook = CnsUtil.notNullValue(obj.optString("facebook"))
            twitter = CnsUtil.notNullValue(obj.optString("twitter"))
            instagram = CnsUtil.notNullValue(obj.optString("instagram"))
            email = CnsUtil.notNullValue(obj.optString("email"))
            slug = CnsUtil.notNullValue(obj.optString("slug"))
            dateOfLastPublication = CnsUtil.notNullValue(obj.optString("dateOfLastPublication"))
            publishedDocumentsCount = CnsUtil.notNullValue(obj.optString("publishedDocumentsCount"))

            // A missing or non-array "content" falls back to an empty array, giving no molecules.
            val contentArray = obj.optJSONArray("content") ?: JSONArray()
            // entries that are not JSON objects are skipped
            val mappedMolecules = (0 until contentArray.length()).mapNotNull { index ->
                contentArray.optJSONObject(index)
            }


        // Entries for which the factory returns null are dropped, so molecules holds only the
        // built ones, in array order.
        mappedMolecules.mapNotNull {
            IMoleculeFactory.moleculeFactory.build(it)
        }.forEach {
            molecules.add(it)
        }

        }

    }

    /**
     * Empty paragraphs are filtered out before indexing, so raw texts "A", "" and "B" give
     * "A<br>B"; with no non-empty paragraphs the result is an empty string.
     */
    fun getShortBio() : String{
        val builder = StringBuilder()
        molecules.filterIsInstance<ParagraphMolecule>()
            .filter { it.rawText.isNullOrEmpty().not() }
            .forEachIndexed { index, paragraphMolecule ->
                if (index > 0){
                    builder.append("<br>")
                }

                builder.append(paragraphMolecule.rawText)
            }

        return builder.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(role)
        parcel.writeByte(if (isHuman) 1 else 0)
        parcel.writeParcelable(media, flags)
        parcel.writeByte(if (isTop) 1 else 0)
        parcel.writeByte(if (isNotEmployed) 1 else 0)
        parcel.writeString(facebook)
        parcel.writeString(twitter)
        parcel.writeString(instagram)
        parcel.writeString(email)
        parcel.writeString(slug)
        parcel.writeString(dateOfLastPublication)
        parcel.writeString(publishedDocumentsCount)
        parcel.writeList(molecules)
    }

    companion object CREATOR : Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
}
