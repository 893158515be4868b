/*
 * Static content organism for podcasts. It takes its tag id and title from a JSON string stored in
 * its properties' cssMediaQuery, reports the tag id as its id, and adds the tag id to the base
 * Parcel data.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

import org.json.JSONException
import org.json.JSONObject

class PodcastStaticContent : StaticContent {

    /**
     * Neither constructor fills this field and it is not written to the Parcel, so it is null
     * after restoring.
     */
    var podcasts: List<PodcastEpisodeModel>? = null
    var tagId: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        tagId = parcel.readString()
    }

    @Throws(JSONException::class)
    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        // A malformed cssMediaQuery throws JSONException out of the constructor. For
        // {"tagId":"7","title":"News"}, tagId becomes 7 and contentTitle becomes News.
        this.properties?.cssMediaQuery?.let { cssMediaQueryString ->
            JSONObject(cssMediaQueryString).let { cssMediaQuery ->
                tagId = cssMediaQuery.optString("tagId")
                contentTitle = cssMediaQuery.optString("title")
            }
        }
    }

    override fun getId(): String? {
        return tagId
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(tagId)
    }

    companion object CREATOR : Parcelable.Creator<PodcastStaticContent> {
        override fun createFromParcel(parcel: Parcel): PodcastStaticContent {
            return PodcastStaticContent(parcel)
        }

        override fun newArray(size: Int): Array<PodcastStaticContent?> {
            return arrayOfNulls(size)
        }
    }
}
