/*
 * Extends Document with the parsed molecules and the state the detail screen adds later: cache and
 * bookmark flags, vote, discussion and caption embed. The JSON constructor lets Document read the
 * article first. It then builds each "content" entry through IMoleculeFactory and stamps it with
 * the article's uid and age restriction. The trim getters say which image crops an offline copy
 * keeps; subclasses override them.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.molecule.BaseMolecule
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.common.like.model.Vote

import org.json.JSONObject

/**
 * An article with its content parsed into molecules ("content" array), as the detail screen and
 * the offline copies use it.
 */
open class DocumentDetail : Document, IMoleculesContainer {

    override var molecules: MutableList<BaseMolecule> = ArrayList()

    /**
     * True when the detail was read from the offline store, not from the server.
     */
    var fromCache: Boolean = false

    /**
     * True when the detail was read from the user's bookmarks.
     */
    var bookmarked: Boolean = false

    /**
     * The reader's like of this article, fetched separately.
     */
    var vote: Vote? = null

    /**
     * Whether the article has its discussion switched on; [discussion] holds its state once fetched.
     */
    var discussionStatus: Boolean = false
    /**
     * Neither this nor bookmarked goes into the parcel, so a parcelled copy starts with null and
     * false.
     */
    var discussion: Discussion? = null

    /**
     * An embedded page shown in the header instead of the caption media, when it has a URL.
     */
    var captionEmbed: CaptionEmbed? = null

    /**
     * Trims that the offline copy stores for each kind of image of the article.
     */
    open val galleryContainerTrim: WrapDownloadableTrim get() = WrapDownloadableTrim(Trims.TrimType.ORIGINAL, true)
    /**
     * The getters below all return this list, so overriding it changes every image kind that is
     * not overridden itself.
     */
    open val defaultTrims: List<WrapDownloadableTrim> get() = listOf(WrapDownloadableTrim(Trims.TrimType.DEFAULT))
    open val captionTrims: List<WrapDownloadableTrim> get() = defaultTrims
    open val captionForTimelineTrims: List<WrapDownloadableTrim> get() = defaultTrims
    open val bannerTrims: List<WrapDownloadableTrim> get() = defaultTrims
    open val linkTrims: List<WrapDownloadableTrim> get() = defaultTrims
    open val infoboxTrims: List<WrapDownloadableTrim> get() = defaultTrims
    open val figureImageTrims: List<WrapDownloadableTrim> get() = defaultTrims

    /**
     * super runs first, so uid and contentAgeRestriction are already set when the molecules copy
     * them.
     */
    constructor(obj: JSONObject?) : super(obj) {
        // false when the key is absent or the object is null.
        discussionStatus = obj?.optBoolean("discussionStatus") ?: false
        captionEmbed = obj?.optJSONObject("captionEmbed")?.let { CaptionEmbed(it) }
        // Without a content array the molecules list stays empty.
        val content = obj?.optJSONArray("content") ?: return
        for (i in 0 until content.length()) {
            // entries that are not objects, and objects that the factory can't build, are skipped
            val item = content.optJSONObject(i) ?: continue
            // A null from the factory drops the entry; every built molecule gets the article's uid
            // as a string and its age restriction.
            IMoleculeFactory.moleculeFactory.build(item)?.let { molecule ->
                molecule.docUid = uid.toString()
                molecule.ageRestrictedContent = contentAgeRestriction
                molecules.add(molecule)
            }
        }
    }

    /**
     * A detail made from a timeline's document: same fields, parsed again from its JSON.
     */
    constructor(document: Document) : this(document.json)

    /**
     * Reads after the Document fields in writeToParcel's order; readList appends into the empty
     * molecules list.
     */
    constructor(parcel: Parcel) : super(parcel) {
        fromCache = parcel.readByte() != 0.toByte()
        parcel.readList(molecules, BaseMolecule::class.java.classLoader)
        vote = parcel.readParcelable(Vote::class.java.classLoader)
        discussionStatus = parcel.readByte() != 0.toByte()
        captionEmbed = parcel.readParcelable(CaptionEmbed::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeByte(if (fromCache) 1 else 0)
        parcel.writeList(molecules)
        parcel.writeParcelable(vote, flags)
        parcel.writeByte(if (discussionStatus) 1 else 0)
        parcel.writeParcelable(captionEmbed, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion named CREATOR becomes a static field of that name, which is where Parcelable
     * creators are looked up.
     */
    companion object CREATOR : Parcelable.Creator<DocumentDetail> {
        override fun createFromParcel(parcel: Parcel): DocumentDetail = DocumentDetail(parcel)

        override fun newArray(size: Int): Array<DocumentDetail?> = arrayOfNulls(size)
    }
}
