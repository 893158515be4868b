/*
 * Holds one podcast channel, built either from a JSON object whose lists are "edges" arrays of
 * "node" objects, or from a Parcel, and serves it as a media container and a splittable model. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, or every
 * later field shifts. mergeOtherSplittableModel copies user-specific state from another instance
 * onto this one and merges its episode lists. Equality and hashing rest only on containerId, which
 * throws while id is null.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.media.model.IMediaContainerModel
import cz.obrirel.common.util.CommonUtil
import helpers.indexIterator
import org.json.JSONArray
import org.json.JSONObject

class PodcastChannelModel : IMediaContainerModel, ISplittableModel<PodcastChannelModel> {

    var episodes: MutableList<PodcastEpisodeModel> = mutableListOf()
    var similarEpisodes: MutableList<PodcastEpisodeModel> = mutableListOf()
    var webCategories: MutableList<PodcastCategoryModel> = mutableListOf()

    /**
     * Defaults to "desc"; the JSON constructor overwrites it only when the JSON is non-null, and
     * the Parcel constructor falls back to "desc" when it reads null.
     */
    var ordering: String = "desc"
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    private var imageUrl: String? = null
    var authorName: String? = null
    /**
     * Taken from "edgeCount" rather than counted, so it can exceed episodes.size when only part of
     * the list was loaded.
     */
    var episodesTotal: Int = 0
    var userSubscribed: Boolean = false
    var link: String? = null
    var permalink: String? = null
    var slug: String? = null

    // Not written to the parcel
    var userUnlistenedSubscribedEpisodesCount: Int? = null

    /**
     * Throws when id is null, so equals and hashCode also throw for an instance built from a null
     * JSON object.
     */
    override val containerId get() = id ?: throw NullPointerException("ID cannot be null!")
    override val containerImageUrl get() = square800ImageUrl
    override val containerTitle get() = title

    override val splittableModelId get() = id
    override val splittableModelClass = PodcastChannelModel::class

    /**
     * Only user-specific state is taken from other; episodes are paired by id, so episodes without
     * a match in other are kept as they are and extra episodes in other are dropped.
     */
    override fun mergeOtherSplittableModel(other: PodcastChannelModel): PodcastChannelModel {
        userUnlistenedSubscribedEpisodesCount = other.userUnlistenedSubscribedEpisodesCount
        userSubscribed = other.userSubscribed

        similarEpisodes = similarEpisodes.mergeById(other.similarEpisodes)

        episodes = episodes.mergeById(other.episodes)

        return this
    }

    /**
     * Appends a resize query to the stored URL before schemed(); for example, base "x" becomes
     * "x?fl=res,176,176,1|jpg,70". A null imageUrl gives null.
     */
    val square176ImageUrl get() = imageUrl
            ?.let { with(CommonUtil) { "$it?fl=res,176,176,1|jpg,70".schemed() } }
    val square400ImageUrl get() = imageUrl
            ?.let { with(CommonUtil) { "$it?fl=res,400,400,1|jpg,70".schemed() } }
    val square800ImageUrl get() = imageUrl
            ?.let { with(CommonUtil) { "$it?fl=res,800,800,1|jpg,70".schemed() } }


    /**
     * Only ids are compared, so two loads of the same channel with different episodes are equal;
     * this side's containerId is read first and throws if its id is null.
     */
    override fun equals(other: Any?) =
        other is PodcastChannelModel && containerId == other.containerId

    override fun hashCode() = containerId.hashCode()

    /**
     * When josn is null, nothing inside run executes, so ordering stays "desc" whatever the
     * ordering argument says.
     */
    constructor(josn: JSONObject?, context: Context?, ordering: String = "desc") {
        josn?.run {
            // org.json's optString returns an empty string for a missing key, so these fields end
            // up non-null whenever a JSON object is given.
            id = optString("id")
            title = optString("title")
            subtitle = optString("subtitle")
            description = optString("description")
            imageUrl = optString("image_url")
            authorName = optString("author_name")
            userSubscribed = optBoolean("userSubscribed")
            link = optString("link")
            slug = optString("slug")
            permalink = optString("permalink")

            // optInt yields 0 when the key is missing, so after JSON parsing this is never null.
            userUnlistenedSubscribedEpisodesCount = optInt("userUnlistenedSubscribedEpisodesCount")

            // A missing "episodes" object leaves episodes empty and episodesTotal 0.
            val episodesJson = optJSONObject("episodes") ?: JSONObject()
            val edgesJson = episodesJson.optJSONArray("edges") ?: JSONArray()
            episodesTotal = episodesJson.optInt("edgeCount")
            for (i in edgesJson.indexIterator(0)) {
                // Edges without a "node" object are skipped rather than failing the parse.
                edgesJson.optJSONObject(i)?.optJSONObject("node")?.let { node ->
                    episodes.add(PodcastEpisodeModel(node, context))
                }
            }

            val similarJson = optJSONObject("similarEpisodes") ?: JSONObject()
            val similarEdgesJson = similarJson.optJSONArray("edges") ?: JSONArray()
            for (i in similarEdgesJson.indexIterator(0)) {
                similarEdgesJson.optJSONObject(i)?.optJSONObject("node")?.let { node ->
                    similarEpisodes.add(PodcastEpisodeModel(node, context))
                }
            }

            val categoriesJson = optJSONObject("webCategories")
            val categoriesEdgesJson = categoriesJson?.optJSONArray("edges") ?: JSONArray()
            for (i in categoriesEdgesJson.indexIterator(0)) {
                categoriesEdgesJson.optJSONObject(i)?.optJSONObject("node")?.let { node ->
                    webCategories.add(PodcastCategoryModel(node, context))
                }
            }

            // The qualified receiver is needed because the constructor parameter named ordering
            // shadows the property.
            this@PodcastChannelModel.ordering = ordering
        }
    }

    constructor(source: Parcel) {
        id = source.readString()
        title = source.readString()
        subtitle = source.readString()
        description = source.readString()
        imageUrl = source.readString()
        authorName = source.readString()
        episodesTotal = source.readInt()
        // The boolean travels as 1 or 0, matching the write side.
        userSubscribed = source.readInt() == 1
        // readList appends into the lists that were just initialised empty.
        source.readList(episodes, PodcastEpisodeModel::class.java.classLoader)
        source.readList(similarEpisodes, PodcastEpisodeModel::class.java.classLoader)
        source.readList(webCategories, PodcastCategoryModel::class.java.classLoader)
        ordering = source.readString() ?: "desc"
        link = source.readString()
        permalink = source.readString()
        slug = source.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeString(authorName)
        dest.writeInt(episodesTotal)
        dest.writeInt(if (userSubscribed) 1 else 0)
        dest.writeList(episodes)
        dest.writeList(similarEpisodes)
        dest.writeList(webCategories)
        dest.writeString(ordering)
        dest.writeString(link)
        dest.writeString(permalink)
        dest.writeString(slug)
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android looks up when it
     * recreates a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<PodcastChannelModel> {
        override fun createFromParcel(source: Parcel): PodcastChannelModel {
            return PodcastChannelModel(source)
        }

        override fun newArray(size: Int): Array<PodcastChannelModel?> {
            return arrayOfNulls(size)
        }
    }
}
