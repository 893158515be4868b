/*
 * Wraps a list of related Document objects, built from a JSON array or restored from a parcel as a
 * single list.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.model.IBaseContent
import org.json.JSONArray

class RelatedDocumentsModel : IBaseContent, Parcelable {

    var docs: MutableList<Document> = ArrayList()

    constructor(array: JSONArray?) {
        array?.let {
            // A null array leaves docs empty, and mapNotNull drops entries that are not JSON
            // objects, so docs can be shorter than the array.
            for (docObj in (0 until array.length()).mapNotNull { array.optJSONObject(it) })
                docs.add(Document(docObj))
        }
    }

    constructor(parcel: Parcel) {
        // readList fills the list created by the field initializer.
        parcel.readList(docs, Document::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(docs)
    }

    companion object CREATOR : Parcelable.Creator<RelatedDocumentsModel> {
        override fun createFromParcel(parcel: Parcel): RelatedDocumentsModel {
            return RelatedDocumentsModel(parcel)
        }

        override fun newArray(size: Int): Array<RelatedDocumentsModel?> {
            return arrayOfNulls(size)
        }
    }

}
