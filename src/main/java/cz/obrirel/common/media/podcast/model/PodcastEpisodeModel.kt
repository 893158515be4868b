/*
 * Builds one podcast episode for playback, download and listing from one of three sources: a JSON
 * object from the API, a Parcel, or a stored media entity. Each source fills the same mutable
 * fields. The interface getters read those fields and fall back to empty strings or to sized image
 * URLs. When a Context is given, the JSON constructor also registers any saved listening progress
 * with MediaProgressManager. The Parcel read order must stay the same as the write order in
 * writeToParcel.
 */
package cz.obrirel.common.media.podcast.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.media.model.MediaProgressWrap
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.IMediaEntity
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.util.MediaUtils.optDateTimeToLong
import cz.obrirel.common.util.CommonUtil
import org.json.JSONArray
import org.json.JSONObject

class PodcastEpisodeModel: IDownloadableMediaModel, ISeekableModel, ISplittableModel<PodcastEpisodeModel> {

    /**
     * With a null obj every field keeps its default. Property initializers run before this body,
     * so webCategories already exists when categories are added to it.
     */
    constructor(obj: JSONObject?, context: Context?) {
        obj?.let {
            id = it.optString("id")
            title = it.optString("title")
            // The API gives seconds and the model stores milliseconds, so 90 becomes 90000.
            duration = it.optInt("duration") * 1000L
            episode = it.optInt("episode")
            imageUrl = it.optString("image_url")
            publicationDate = it.optDateTimeToLong("publication_date")
            unlistenedSubscribed = it.optBoolean("unlistenedSubscribed")

            val channelJson = it.optJSONObject("channel")
            // If there is no channel object, all four channel fields stay null, and the origin
            // getters then return empty strings or null.
            channelId = channelJson?.optString("id")
            channelTitle = channelJson?.optString("title")
            channelImageUrl = channelJson?.optString("image_url")
            channelAuthorName = channelJson?.optString("author_name")

            // Categories come as edges that wrap a node. Null edges and edges without a node are
            // skipped, and a missing webCategories object gives no categories.
            val webCategoriesJson = it.optJSONObject("webCategories")?.optJSONArray("edges") ?: JSONArray()
            for(categoryIndex in 0 until webCategoriesJson.length()){
                val edgeJson = webCategoriesJson.optJSONObject(categoryIndex)
                edgeJson?.let{
                    val nodeJson = edgeJson.optJSONObject("node")
                    if (nodeJson != null) {
                        webCategories.add(PodcastCategoryModel(nodeJson, context))
                    }
                }
            }

            link = it.optString("link")
            permalink = it.optString("permalink")
            // optString gives an empty string for a missing key, so this turns both missing and
            // empty values into null. The link fields above keep the empty string.
            discussionUrl = it.optString("discussionUrl").takeUnless { url -> url.isNullOrEmpty() }
            likeButtonUrl = it.optString("likeButtonUrl").takeUnless { url -> url.isNullOrEmpty() }

            // This runs after every field is set, so the manager gets a complete model. Progress
            // is stored only when it is above zero or the episode is finished.
            context?.let { ctx ->
                val wrap = MediaProgressWrap(it, true)
                if (wrap.progress > 0L || wrap.finished) {
                    MediaProgressManager.getInstance(ctx).setCurrentProgress(this, wrap)
                }
            }
        }
    }

    var id: String? = null

    override val splittableModelId: String?
        get() = id

    /**
     * Throws when id is null. equals and hashCode use this getter, so they throw too for such a
     * model.
     */
    override val mediaId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    var title: String? = null
    override val mediaTitle: String
        get() = title ?: ""

    var duration: Long = 0L
    override val mediaDuration: Long
        get() = duration

    override val baseImageUrl get() = imageUrl
    private var imageUrl: String? = null
    /**
     * Always the 800 px variant, or null when there is no base image URL.
     */
    override val mediaImageUrl: String?
        get() = square800ImageUrl

    var publicationDate: Long = 0L
    override val mediaPublicationDate: Long
        get() = publicationDate

    override val mediaType: Int
        get() = 1

    override val baseOriginImageUrl get() = channelImageUrl

    // Channel
    var channelId: String? = null
    override val originId: String get() = channelId ?: ""

    var channelTitle: String? = null
    override val originTitle: String get() = channelTitle ?: ""

    private var channelImageUrl: String? = null
    override val originImageUrl: String? get() = originSquare800ImageUrl

    var channelAuthorName: String? = null
    override val authorName: String get() = channelAuthorName ?: ""

    /**
     * Stays 0 for models built from a media entity.
     */
    var episode: Int = 0

    var webCategories: MutableList<PodcastCategoryModel> = mutableListOf()

    var link: String? = null

    var permalink: String? = null

    var vote: Vote? = null

    var discussionUrl: String? = null

    var likeButtonUrl: String? = null

    var unlistenedSubscribed: Boolean = false

    val square176ImageUrl: String?
        get() = if (imageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$imageUrl?fl=res,176,176,1|jpg,70".schemed() }
    val square400ImageUrl: String?
        get() = if (imageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$imageUrl?fl=res,400,400,1|jpg,70".schemed() }
    val square800ImageUrl: String?
        get() = if (imageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$imageUrl?fl=res,800,800,1|jpg,70".schemed() }

    val originSquare176ImageUrl: String?
        get() = if (channelImageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$channelImageUrl?fl=res,176,176,1|jpg,70".schemed() }
    val originSquare400ImageUrl: String?
        get() = if (channelImageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$channelImageUrl?fl=res,400,400,1|jpg,70".schemed() }
    val originSquare800ImageUrl: String?
        get() = if (channelImageUrl.isNullOrEmpty()) null else with(CommonUtil) { "$channelImageUrl?fl=res,800,800,1|jpg,70".schemed() }

    // Constructors
    constructor(parcel: Parcel) {
        // Each read must match the type and position of the matching write in writeToParcel. Any
        // change in order shifts every later value.
        id = parcel.readString()
        title = parcel.readString()
        duration = parcel.readLong()
        imageUrl = parcel.readString()
        publicationDate = parcel.readLong()
        channelId = parcel.readString()
        channelTitle = parcel.readString()
        channelImageUrl = parcel.readString()
        channelAuthorName = parcel.readString()
        // Fills the already created webCategories list instead of replacing it.
        parcel.readList(webCategories, PodcastCategoryModel::class.java?.classLoader)
        episode = parcel.readInt()
        link = parcel.readString()
        permalink = parcel.readString()

        vote = parcel.readParcelable(Vote::class.java?.classLoader)
        discussionUrl = parcel.readString()
        likeButtonUrl = parcel.readString()
        unlistenedSubscribed = parcel.readByte() != 0.toByte()
    }

    /**
     * Only the fields the entity holds are copied. Episode, categories, links, vote and the
     * subscription flag keep their defaults.
     */
    constructor(entity: IMediaEntity): super() {
        id = entity.mediaId
        title = entity.title
        duration = entity.duration
        imageUrl = entity.imageURL
        publicationDate = entity.publicationDate
        channelId = entity.originId
        channelTitle = entity.originTitle
        channelImageUrl = entity.originImageURL
        channelAuthorName = entity.originAuthor
    }

    override fun equals(other: Any?): Boolean {
        // Identity is only the media ID, so two instances with the same ID are equal even when
        // their other fields differ.
        return other is PodcastEpisodeModel && mediaId == other.mediaId
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override val splittableModelClass = PodcastEpisodeModel::class

    // Takes over the unlistened subscription flag from the other model
    override fun mergeOtherSplittableModel(other: PodcastEpisodeModel): PodcastEpisodeModel {
        // Changes this instance in place and returns it. Every other field keeps its own value.
        unlistenedSubscribed = other.unlistenedSubscribed
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeLong(duration)
        parcel.writeString(imageUrl)
        parcel.writeLong(publicationDate)
        parcel.writeString(channelId)
        parcel.writeString(channelTitle)
        parcel.writeString(channelImageUrl)
        parcel.writeString(channelAuthorName)
        // episode is written after the category list, so the Parcel constructor must read it in
        // that same place.
        parcel.writeList(webCategories)
        parcel.writeInt(episode)
        parcel.writeString(link)
        parcel.writeString(permalink)
        parcel.writeParcelable(vote, flags)
        parcel.writeString(discussionUrl)
        parcel.writeString(likeButtonUrl)
        // Written as a byte, 1 or 0, because the read side turns any non-zero byte back into true.
        parcel.writeByte(if (unlistenedSubscribed) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel needs to
     * rebuild instances.
     */
    companion object CREATOR: Parcelable.Creator<PodcastEpisodeModel>{
        override fun createFromParcel(parcel: Parcel): PodcastEpisodeModel {
            return PodcastEpisodeModel(parcel)
        }

        override fun newArray(size: Int): Array<PodcastEpisodeModel?> {
            return arrayOfNulls(size)
        }
    }
}
