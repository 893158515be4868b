/*
 * A podcast category with its episodes, built from a JSON object or a Parcel, that can merge in a
 * second copy of the same category. Identity rests on containerId, which throws when id is null,
 * so equals, hashCode and containerId all need a set id. Image links are built from the stored
 * image URL with a size suffix. Merging pairs episodes by id through mergeById.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.util.CommonUtil
import org.json.JSONObject

class PodcastCategoryModel : IMediaContainerModel, ISplittableModel<PodcastCategoryModel> {

    var id: String? = null
    var name: String? = null
    var episodes: List<PodcastEpisodeModel> = ArrayList()
    var slug: String? = null

    private var imageUrl: String? = null

    constructor(parcel: Parcel) {
        id = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        slug = parcel.readString()
        // Reads into the initial ArrayList through a cast. The field order matches writeToParcel:
        // id, name, image URL, slug, episodes.
        parcel.readList(episodes as MutableList<*>, PodcastEpisodeModel::class.java.classLoader)
    }

    constructor(obj: JSONObject?, context: Context?) {
        // With a null object every field stays at its default: null strings and an empty episode
        // list.
        if (obj != null) {
            id = obj.optString("id")
            name = obj.optString("name")
            slug = obj.optString("slug")
            imageUrl = obj.optString("image_url")

            // Episodes come from episodes.edges[i].node, and a missing episodes object, edges
            // array or node adds nothing.
            obj.optJSONObject("episodes")?.let {
                it.optJSONArray("edges")?.let { edges ->
                    (0 until edges.length()).forEach { i ->
                        edges.optJSONObject(i)?.optJSONObject("node")?.let { node ->
                            (episodes as MutableList<PodcastEpisodeModel>).add(PodcastEpisodeModel(node, context))
                        }
                    }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(slug)
        parcel.writeList(episodes)
    }

    override fun equals(other: Any?): Boolean {
        // Two categories are equal when their ids are equal, and if either id is null the call
        // throws.
        return other is PodcastCategoryModel && containerId == other.containerId
    }

    override fun hashCode(): Int {
        return containerId.hashCode()
    }

    override val splittableModelClass = PodcastCategoryModel::class
    override val splittableModelId: String?
        get() = id

    override fun mergeOtherSplittableModel(other: PodcastCategoryModel): PodcastCategoryModel {
        // Pairs episodes by id; episodes without a match are kept as they are and extra episodes
        // in other are dropped.
        episodes = episodes.mergeById(other.episodes)
        // Merging changes this instance and returns it, so callers holding it see the merged
        // episodes.
        return this
    }

    override val containerId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    /**
     * The 800-pixel square variant is used as the container image.
     */
    override val containerImageUrl: String?
        get() = getSquare800ImageUrl()

    override val containerTitle: String?
        get() = name

    fun getSquare176ImageUrl(): String? {
        // Each size variant returns null when no image URL is stored.
        val url = imageUrl ?: return null
        return with(CommonUtil) { "$url?fl=res,176,176,1|jpg,70".schemed() }
    }

    fun getSquare400ImageUrl(): String? {
        val url = imageUrl ?: return null
        return with(CommonUtil) { "$url?fl=res,400,400,1|jpg,70".schemed() }
    }

    fun getSquare800ImageUrl(): String? {
        val url = imageUrl ?: return null
        return with(CommonUtil) { "$url?fl=res,800,800,1|jpg,70".schemed() }
    }

    companion object CREATOR : Parcelable.Creator<PodcastCategoryModel> {
        override fun createFromParcel(parcel: Parcel): PodcastCategoryModel {
            return PodcastCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<PodcastCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
