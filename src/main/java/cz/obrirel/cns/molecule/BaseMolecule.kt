/*
 * Defines the shared base for content blocks that are built from JSON and passed between Android
 * components as Parcels. The companion get reads an object's "component" string, compares it with
 * the Type constants and constructs the matching subclass. That subclass's JSON constructor fills
 * the base fields and then calls parse, which hands the "properties" and "settings" objects to the
 * subclass hooks. Parcel handling is split: the base reads and writes its six values first and
 * each subclass appends its own afterwards, so both directions must keep the same order.
 */
package cz.obrirel.cns.molecule

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.common.model.IBaseContent
import org.json.JSONException
import org.json.JSONObject

/**
 * Each concrete subclass shown supplies parseProperties, describeContents and a CREATOR companion
 * that calls its Parcel constructor.
 */
abstract class BaseMolecule : Parcelable, IBaseContent, IAgeRestricted {
    var component: String?
    var componentId: String?
    var shared: String?
    var withoutSA: String?
    var docUid: String? = null
    /**
     * Null means no restriction is known. In a Parcel it is encoded as Int.MIN_VALUE, so an actual
     * value of Int.MIN_VALUE would be restored as null. The JSON constructor here does not set it,
     * so it stays null unless a subclass or caller assigns it.
     */
    var ageRestrictedContent: Int? = null
    override val contentAgeRestriction: Int?
        get() = ageRestrictedContent
    /**
     * Falls back to an empty string when componentId is null, so callers always get a non-null
     * key.
     */
    val stringId: String
        get() = componentId.orEmpty()
    /**
     * Int.MIN_VALUE marks that no index has been recorded. Neither this class nor the subclasses
     * shown write this field to a Parcel, so a restored molecule starts again at Int.MIN_VALUE.
     */
    open var lastIndexByTTS: Int = Int.MIN_VALUE
    /**
     * Optional hook that parse calls with the "settings" object; the default ignores it.
     */
    open fun parseSettings(obj: JSONObject) {}

    // Turns Unicode line separators into the platform line separator and trims the result
    open fun applyTextReplacements(text: String): String {
        return text.replace("\u2028", System.lineSeparator()).trim()
    }

    @Throws(JSONException::class)
    abstract fun parseProperties(obj: JSONObject)

    /**
     * Source-only holder for the identifiers that get matches against the JSON "component" field,
     * so each constant must equal the incoming string exactly.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type {
        companion object {
            const val QUOTE: String = "molecule.quote.Quote"
            const val BANNER: String = "molecule.banner.Banner"
            const val FACEBOOK: String = "molecule.facebook.post.Post"
            const val PARAGRAPH: String = "molecule.paragraph.Paragraph"
            const val STATIC_CONTENT: String = "molecule.staticContent.StaticContent"
            const val PLAYER_RATING: String = "molecule.playerRating.PlayerRating"
            /**
             * Maps explicitly to UnknownMolecule, the same class get uses for any unmatched value.
             */
            const val UNKNOWN: String = "unknown"
            /**
             * Shares the "post.Post" suffix with FACEBOOK and INSTAGRAM, so only the full string
             * tells these three apart.
             */
            const val TIK_TOK: String = "molecule.tiktok.post.Post"
            const val PODCAST: String = "molecule.podcastEmbed.PodcastEmbed"
            const val QUIZ: String = "molecule.quiz.Quiz"
            const val INSTAGRAM: String = "molecule.instagram.post.Post"
            const val EMBED: String = "molecule.embed.Embed"
            const val TWEET: String = "molecule.twitter.tweet.Tweet"
            const val LIST: String = "molecule.list.List"
            const val DOCUMENTLINKS: String = "molecule.documentLinks.DocumentLinks"
            const val INFOBOX: String = "molecule.infobox.Infobox"
            const val GALLERY: String = "molecule.gallery.Gallery"
            const val HEADLINE_H2: String = "molecule.headline.H2"
            const val HEADLINE_H3: String = "molecule.headline.H3"
            const val HEADLINE_H4: String = "molecule.headline.H4"
            const val FIGURE: String = "molecule.figure.Figure"
            const val TABLE: String = "molecule.table.Table"
            const val POLL: String = "molecule.poll.Poll"
            const val VIDEO_GALLERY: String = "molecule.videoGallery.VideoGallery"
        }
    }

    /**
     * The read order must match writeToParcel exactly, because subclasses read their own fields
     * from the same Parcel right after this returns.
     */
    constructor(parcel: Parcel) {
        component = parcel.readString()
        componentId = parcel.readString()
        shared = parcel.readString()
        withoutSA = parcel.readString()
        docUid = parcel.readString()
        // For example, a written 18 is restored as 18, while a null written as Int.MIN_VALUE
        // leaves the field null.
        parcel.readInt().let { if (it != Int.MIN_VALUE) ageRestrictedContent = it }
    }

    @Throws(JSONException::class)
    fun parse(obj: JSONObject) {
        obj.let {
            // Properties are handled before settings. A missing section, or one that is not a JSON
            // object, is skipped, so parseProperties may never run.
            it.optJSONObject("properties")?.let(this::parseProperties)
            it.optJSONObject("settings")?.let(this::parseSettings)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(component)
        parcel.writeString(componentId)
        parcel.writeString(shared)
        parcel.writeString(withoutSA)
        parcel.writeString(docUid)
        // writeInt has no null form, so null is written as Int.MIN_VALUE and the Parcel
        // constructor reverses this.
        parcel.writeInt(ageRestrictedContent ?: Int.MIN_VALUE)
    }

    /**
     * Fills only the four shared strings; absent keys give optString's default rather than null.
     * Parsing is left to the subclass constructor because calling parse here would run
     * parseProperties before the subclass's own field initializers, which could then reset the
     * parsed values.
     */
    constructor(obj: JSONObject) {
        component = obj.optString("component")
        componentId = obj.optString("componentId")
        shared = obj.optString("shared")
        withoutSA = obj.optString("withoutSA")

    }



    companion object {
        /**
         * Operator factory callable as BaseMolecule[obj]. A missing "component" field or any value
         * not listed falls through to UnknownMolecule, so a molecule is always returned rather
         * than null.
         */
        @Throws(JSONException::class)
        operator fun get(obj: JSONObject): BaseMolecule {
            return when (obj.optString("component")) {
                Type.QUOTE -> {
                    QuoteMolecule(obj)
                }

                Type.BANNER -> {
                    BannerMolecule(obj)
                }

                Type.FACEBOOK -> {
                    FacebookMolecule(obj)
                }

                Type.PARAGRAPH -> {
                    ParagraphMolecule(obj)
                }

                Type.STATIC_CONTENT -> {
                    StaticContentMolecule(obj)
                }

                Type.PLAYER_RATING -> {
                    PlayerRatingMolecule(obj)
                }

                Type.UNKNOWN -> {
                    UnknownMolecule(obj)
                }

                Type.TIK_TOK -> {
                    TikTokMolecule(obj)
                }

                Type.PODCAST -> {
                    PodcastMolecule(obj)
                }

                Type.QUIZ -> {
                    QuizMolecule(obj)
                }

                Type.INSTAGRAM -> {
                    InstagramMolecule(obj)
                }

                Type.EMBED -> {
                    EmbedMolecule(obj)
                }

                Type.TWEET -> {
                    TweetMolecule(obj)
                }

                Type.LIST -> {
                    ListMolecule(obj)
                }

                Type.DOCUMENTLINKS -> {
                    DocumentLinksMolecule(obj)
                }

                Type.INFOBOX -> {
                    InfoboxMolecule(obj)
                }

                Type.GALLERY -> {
                    GalleryMolecule(obj)
                }

                Type.HEADLINE_H2 -> {
                    HeadlineH2Molecule(obj)
                }

                Type.HEADLINE_H3 -> {
                    HeadlineH3Molecule(obj)
                }

                Type.HEADLINE_H4 -> {
                    HeadlineH4Molecule(obj)
                }

                Type.FIGURE -> {
                    FigureMolecule(obj)
                }

                Type.TABLE -> {
                    TableMolecule(obj)
                }

                Type.POLL -> {
                    PollMolecule(obj)
                }

                Type.VIDEO_GALLERY -> {
                    VideoGalleryMolecule(obj)
                }

                else -> {
                    UnknownMolecule(obj)
                }
            }
        }
    }
}
