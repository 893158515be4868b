/*
 * Models a published story, flash item or post. It is built either from a JSON object or restored
 * from a Parcel, and it exposes that data through the text-to-speech, download, discussion and
 * age-restriction interfaces. The JSON constructor fills the scalar fields, the caption media and
 * the author, section, post and source lists, and keeps the raw object in json. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because Parcel reads are
 * positional. Neither json nor lastIndexByTTS is parcelled, so a restored copy has a null json and
 * the default TTS index.
 */
package cz.obrirel.cns.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.IReadableByTTS

import org.json.JSONArray
import org.json.JSONObject

open class Document : IReadableByTTS, IDownloadable, IDiscussionModel, IAgeRestricted, Parcelable {

    /**
     * Naming the companion CREATOR lets Android find the creator for Document, and
     * createFromParcel simply delegates to the Parcel constructor. The three constants are the
     * _cls values that isPost, isFlash and isOnline compare against.
     */
    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            return Document(parcel)
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }

        const val DOCUMENT_TYPE_STORY = "StoryArticlePublished"
        const val DOCUMENT_TYPE_FLASH = "FlashArticlePublished"
        const val DOCUMENT_TYPE_POST = "PostPublished"
    }

    var authors: MutableList<Author> = ArrayList()
    var cls: String? = null
    var id: String? = null
    var updated: String? = null
    var dateOfPublication: String? = null
    final override var dateOfLastUpdate: String? = null
    var domicile: String? = null
    var perex: String? = null
    var recommendDays: Double = 0.0
    var sections: MutableList<Section> = ArrayList()
    var slug: String? = null
    final override var title: String? = null
    final override var uid: Int = 0
    var ended: Boolean = false
    var postsCount: Int = 0
    var caption: Media? = null
    var captionForTimeline: Media? = null
    var meta: Meta? = null
    var posts: MutableList<Post> = ArrayList()
    var sources: MutableList<Source> = ArrayList();
    var ageRestrictedContent: Int? = null

    var json: JSONObject? = null

    /**
     * Starts at Int.MIN_VALUE and is not written to the Parcel, so every unparcelled copy starts
     * again from this value.
     */
    override var lastIndexByTTS: Int = Int.MIN_VALUE

    /**
     * Reads follow exactly the order used by writeToParcel, so moving or adding a field in only
     * one of them shifts every later read. The list fields are already empty ArrayLists, and
     * readList appends into them.
     */
    constructor(parcel: Parcel) {
        cls = parcel.readString()
        id = parcel.readString()
        updated = parcel.readString()
        dateOfPublication = parcel.readString()
        dateOfLastUpdate = parcel.readString()
        domicile = parcel.readString()
        perex = parcel.readString()
        recommendDays = parcel.readDouble()
        slug = parcel.readString()
        title = parcel.readString()
        uid = parcel.readInt()
        ended = parcel.readByte() != 0.toByte()
        postsCount = parcel.readInt()
        caption = parcel.readParcelable(Media::class.java.classLoader)
        captionForTimeline = parcel.readParcelable(Media::class.java.classLoader)
        parcel.readList(authors, Author::class.java.classLoader)
        parcel.readList(sections, Section::class.java.classLoader)
        meta = parcel.readParcelable(Meta::class.java.classLoader)
        parcel.readList(posts, Post::class.java.classLoader)
        parcel.readList(sources, Source::class.java.classLoader)
        // Int.MIN_VALUE is the sentinel written for null, so a null restriction survives the round
        // trip. A real value equal to Int.MIN_VALUE would come back as null.
        ageRestrictedContent = parcel.readInt().takeUnless { it == Int.MIN_VALUE }
    }

    constructor(obj: JSONObject?) {
        // A null object leaves every field at its default, including a null id, so stringId would
        // throw.
        if (obj == null) return

        json = obj

        // For a missing key, optString returns an empty string rather than null, so cls, id,
        // updated and slug are never null on this path.
        cls = obj.optString("_cls")
        id = obj.optString("_id")
        updated = obj.optString("_updated")

        dateOfPublication = CnsUtil.notNullValue(obj.optString("dateOfPublication"))
        dateOfLastUpdate = CnsUtil.notNullValue(obj.optString("dateOfLastUpdate"))

        domicile = CnsUtil.notNullValue(obj.optString("domicile"))
        perex = CnsUtil.notNullValue(obj.optString("perex"))
        // For a missing key, optDouble returns NaN rather than 0.0.
        recommendDays = obj.optDouble("recommendDays")
        slug = obj.optString("slug")
        title = CnsUtil.notNullValue(obj.optString("title"))
        uid = obj.optInt("uid")
        ended = obj.optBoolean("ended", false)
        postsCount = obj.optInt("postsCount")
        // For a missing key, optInt yields 0, not null, unlike the Parcel path, where an absent
        // value stays null.
        ageRestrictedContent = obj.optInt("ageRestrictedContent")

        val jCaption = obj.optJSONObject("caption")
        // captionTitle is read from the document itself, not from the caption object, and it is
        // used only when a caption object exists.
        val captionTitle = CnsUtil.notNullValue(obj.optString("captionTitle"))
        if (jCaption != null) {
            caption = Media(jCaption, captionTitle)
        }

        obj.optJSONObject("captionForTimeline")?.let { json ->
            captionForTimeline = Media(json)
        }

        // missing arrays count as empty, non-object entries are skipped
        val jAuthors = obj.optJSONArray("authors") ?: JSONArray()
        (0 until jAuthors.length()).mapNotNull { jAuthors.optJSONObject(it) }.forEach {
            authors.add(Author(it))
        }

        val jSections = obj.optJSONArray("sections") ?: JSONArray()
        (0 until jSections.length()).mapNotNull { jSections.optJSONObject(it) }.forEach { sections.add(Section(it)) }

        val jPosts = obj.optJSONArray("posts") ?: JSONArray()
        (0 until jPosts.length()).mapNotNull { jPosts.optJSONObject(it) }.forEach { posts.add(Post(it)) }

        val jSources = obj.optJSONArray("sources") ?: JSONArray()
        (0 until jSources.length()).mapNotNull { jSources.optJSONObject(it) }.forEach { sources.add(Source(it)) }
    }


    /**
     * Throws only when id is null, which happens after the null-JSON constructor or when a null id
     * was parcelled.
     */
    override val stringId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    override fun getTextForTts(): String {
        return title ?: ""
    }

    override val discussionId: Int
        get() = uid
    override val discussionTitle: String
        get() = title ?: ""

    override val discussionSlug: String?
        get() = slug

    override val contentAgeRestriction: Int?
        get() = ageRestrictedContent

    /**
     * Exact string match on cls, so a null or unknown cls makes all three flags false, and at most
     * one of them can be true.
     */
    val isPost get() = cls?.contentEquals(DOCUMENT_TYPE_POST) ?: false

    val isFlash get() = cls?.contentEquals(DOCUMENT_TYPE_FLASH) ?: false

    val isOnline get() = cls?.contentEquals(DOCUMENT_TYPE_STORY) ?: false

    /**
     * For example, if the timeline caption exists but hasImage() is false, the regular caption is
     * used instead. The result is null when neither caption is set.
     */
    val preferredTimelineCaption: Media?
        get() = captionForTimeline?.takeIf { it.hasImage() } ?: caption

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cls)
        parcel.writeString(id)
        parcel.writeString(updated)
        parcel.writeString(dateOfPublication)
        parcel.writeString(dateOfLastUpdate)
        parcel.writeString(domicile)
        parcel.writeString(perex)
        parcel.writeDouble(recommendDays)
        parcel.writeString(slug)
        parcel.writeString(title)
        parcel.writeInt(uid)
        parcel.writeByte(if (ended) 1 else 0)
        parcel.writeInt(postsCount)
        parcel.writeParcelable(caption, flags)
        parcel.writeParcelable(captionForTimeline, flags)
        parcel.writeList(authors)
        parcel.writeList(sections)
        parcel.writeParcelable(meta, flags)
        parcel.writeList(posts)
        parcel.writeList(sources)
        // Writes null as the Int.MIN_VALUE sentinel that the Parcel constructor maps back to null.
        parcel.writeInt(ageRestrictedContent ?: Int.MIN_VALUE)
    }

    override fun describeContents(): Int {
        return 0
    }
}
