/*
 * Builds a post document whose body is a list of molecules made from its JSON "content" array,
 * plus a story id. Each molecule is stamped with the post's uid and age restriction as it is
 * built. Parceling writes the Document fields, then storyUid, then the molecules, and the parcel
 * constructor reads them back in that same order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import org.json.JSONObject

open class Post : Document, IMoleculesContainer {

    override var molecules: MutableList<BaseMolecule> = ArrayList()
    var storyUid: Int = 0

    constructor(parcel: Parcel) : super(parcel) {
        storyUid = parcel.readInt()
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
    }

    constructor(data: JSONObject?) : super(data) {
        data?.let {
            it.optJSONArray("content")?.let { array ->
                for (i in 0 until array.length()) {
                    val jsonObject = array.optJSONObject(i) ?: continue
                    // The factory may return null for an entry it cannot build. Such entries are
                    // skipped, as are non-object entries, so molecules can be shorter than the
                    // array.
                    IMoleculeFactory.moleculeFactory.build(jsonObject)
                        ?.apply {
                            // uid and contentAgeRestriction are already set here because the
                            // Document constructor runs before this body.
                            docUid = this@Post.uid.toString()
                            ageRestrictedContent = this@Post.contentAgeRestriction
                        }
                        ?.let { molecule -> molecules.add(molecule) }
                }
            }
            // A missing key leaves storyUid at 0.
            storyUid = it.optInt("storyUid")
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(storyUid)
        parcel.writeList(molecules)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(parcel)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }

}
