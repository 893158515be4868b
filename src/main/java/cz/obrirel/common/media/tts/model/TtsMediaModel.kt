/*
 * Models a media item that can be read aloud by text-to-speech, holding either plain text or a
 * list of child IReadableByTTS items. The two main constructors fill one of these, and the parcel
 * and entity constructors fill only text. TTSParts and getTextForTts use the list first and fall
 * back to the text. Parceling flattens a list into joined text, so a list-backed model comes back
 * from a parcel as text-only.
 */
package cz.obrirel.common.media.tts.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.db.IReadableMediaEntity
import cz.obrirel.common.tts.IReadableByTTS

open class TtsMediaModel : IBaseMediaModel, IReadableByTTS {

    /**
     * The parcel constructor can leave id null, because readString may return null, and in that
     * case this getter throws.
     */
    override val mediaId: String
        get() = id ?: throw NullPointerException("ID cannot be null!")

    private var id: String?
    private var orgId: String?
    var title: String?
    var subTitle : String?
    var imageUrl: String?
    private var text: String? = null
    /**
     * This is set only by the list constructor; when it is non-null, it takes priority over text
     * for every text-to-speech output.
     */
    private var list: List<IReadableByTTS>? = null

    override val mediaType: Int
        get() = 2

    override val originId: String
        get() = orgId ?: ""

    override val mediaDuration: Long
        get() = 0L

    override val mediaTitle: String
        get() = title ?: ""

    override val originTitle: String
        get() = subTitle ?: ""

    override val originImageUrl: String?
        get() = imageUrl

    override val authorName: String
        get() = ""

    override val mediaPublicationDate: Long
        get() = 0L

    override val mediaImageUrl: String?
        get() = imageUrl

    override fun equals(other: Any?): Boolean {
        return other is TtsMediaModel && mediaId == other.mediaId
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun describeContents(): Int = 0

    constructor(id: String,
                originId: String?,
                title: String?,
                subTitle: String?,
                imageUrl: String?,
                text: String?) {
        this.id = id
        orgId = originId
        this.title = title
        this.subTitle = subTitle
        this.imageUrl = imageUrl
        this.text = text
    }

    constructor(id: String,
                originId: String?,
                title: String?,
                subTitle: String?,
                imageUrl: String?,
                list: List<IReadableByTTS>?) {
        this.id = id
        orgId = originId
        this.title = title
        this.subTitle = subTitle
        this.imageUrl = imageUrl
        this.list = list
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()
        orgId = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        imageUrl = parcel.readString()
        text = parcel.readString()
    }

    /**
     * With a list, the children's parts are concatenated in order: children with parts [a, b] and
     * [c] give [a, b, c]. Otherwise the text, which may be null, is handed to performTtsSplit.
     */
    override val TTSParts: List<String>
        get() = list
                ?.map { it.TTSParts }
                ?.flatten()
                ?: performTtsSplit(text)

    override fun getTextForTts(): CharSequence {
        // joinToString uses its default ", " separator, so children reading "A" and "B" give "A,
        // B". Without a list it returns the text, or "" when both are null.
        return list?.joinToString { it.getTextForTts() } ?: text ?: ""
    }

    constructor(entity: IReadableMediaEntity) {
        id = entity.mediaId
        title = entity.title
        imageUrl = entity.imageURL
        orgId = entity.originId
        subTitle = entity.originTitle
        text = entity.ttsDataset
    }

    /**
     * A text-only model wraps itself in a one-element list, so callers can iterate both kinds of
     * model the same way.
     */
    val ttsDataset: List<IReadableByTTS>
        get() = list ?: listOf(this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(orgId)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(imageUrl)
        // The write order must match the parcel constructor's reads. A list-backed model writes
        // its joined text in the text slot.
        dest.writeString(text ?: list?.let { getTextForTts().toString() })
    }

    /**
     * This starts at Int.MIN_VALUE and is not parceled, so a model read from a parcel starts from
     * that value again.
     */
    override var lastIndexByTTS: Int = Int.MIN_VALUE
    override val stringId: String
        get() = mediaId

    companion object CREATOR : Parcelable.Creator<TtsMediaModel> {
        override fun createFromParcel(parcel: Parcel): TtsMediaModel {
            return TtsMediaModel(parcel)
        }

        override fun newArray(size: Int): Array<TtsMediaModel?> {
            return arrayOfNulls(size)
        }
    }
}
