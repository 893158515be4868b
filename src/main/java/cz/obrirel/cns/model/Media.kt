/*
 * Models one media item from the content JSON and builds image-server URLs for it. The resize
 * methods append trim and width or resize query parameters to url, with the width taken from dp,
 * the display or the caller. Containers add the crops an offline copy needs through addTrims. The
 * whole state, requestedTrims included, round-trips through a Parcel in one fixed order that both
 * sides must keep.
 */
package cz.obrirel.cns.model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import org.json.JSONObject

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * An image, video or live stream of the content, with its trims (crops) and caption.
 */
@Keep
open class Media : Parcelable, ILoginRestrictedModel {

    /**
     * type is the JSON string and is also what the parcel writes; get maps anything unknown to
     * UNKNOWN.
     */
    enum class MediaType(val type: String) {
        IMAGE("image"), VIDEO("video"), AUDIO("audio"), LIVE("live"), UNKNOWN("unknown");

        companion object {
            fun get(type: String?): MediaType = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    var id: String? = null
    var uid: Int = 0
    var mediaType: MediaType = MediaType.UNKNOWN
    var url: String? = null
    var title: String? = null
    var captionTitle: String? = null
    var author: String? = null
    var source: String? = null
    /**
     * 0 when absent, like uid.
     */
    var videoportalId: Long = 0
    var width: Int = 0
    /**
     * width and height stay 0 when absent, so hasDefinedSize is false.
     */
    var height: Int = 0
    var liveStreamUrl: String? = null
    var isRunning: Boolean = false
    var loginRestricted: Boolean = false
    var video: Video? = null
    var trims: Trims? = null

    /**
     * Trims to store with an offline copy, added by the containers that hold this media.
     */
    var requestedTrims: MutableList<WrapDownloadableTrim> = mutableListOf()

    /**
     * @param captionTitle the caption shown with the media; it sits beside the media object in the
     * JSON
     */
    constructor(obj: JSONObject?, captionTitle: String? = null) {
        // The literal text "null" counts as no caption, as does an empty string.
        this.captionTitle = captionTitle?.takeUnless { it.isEmpty() || it == "null" }
        // A null object leaves every other field at its default.
        obj ?: return
        id = obj.optString("_id").takeUnless { it.isEmpty() }
        uid = obj.optInt("uid")
        mediaType = MediaType.get(obj.optString("type"))
        url = obj.optString("url").takeUnless { it.isEmpty() }
        title = obj.optString("title").takeUnless { it.isEmpty() }
        author = obj.optString("author").takeUnless { it.isEmpty() }
        source = obj.optString("source").takeUnless { it.isEmpty() }
        videoportalId = obj.optLong("videoportalId")
        width = obj.optInt("width")
        height = obj.optInt("height")
        liveStreamUrl = obj.optString("liveStreamUrl").takeUnless { it.isEmpty() }
        isRunning = obj.optBoolean("isRunning")
        loginRestricted = obj.optBoolean("loginRestricted")
        video = obj.optJSONObject("video")?.let { Video(it) }
        trims = obj.optJSONObject("trims")?.let { Trims(it) }
    }

    /**
     * Read in writeToParcel's order; requestedTrims comes last as a count followed by type and
     * landscape pairs.
     */
    constructor(parcel: Parcel) {
        id = parcel.readString()
        uid = parcel.readInt()
        mediaType = MediaType.get(parcel.readString())
        url = parcel.readString()
        title = parcel.readString()
        captionTitle = parcel.readString()
        author = parcel.readString()
        source = parcel.readString()
        videoportalId = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
        liveStreamUrl = parcel.readString()
        isRunning = parcel.readByte() != 0.toByte()
        loginRestricted = parcel.readByte() != 0.toByte()
        video = parcel.readParcelable(Video::class.java.classLoader)
        trims = parcel.readParcelable(Trims::class.java.classLoader)
        repeat(parcel.readInt()) {
            // An unknown trim type drops the pair, but its byte is still read, so the following
            // fields stay aligned.
            val type = Trims.TrimType.get(parcel.readString())
            val landscape = parcel.readByte() != 0.toByte()
            type?.let { requestedTrims.add(WrapDownloadableTrim(it, landscape)) }
        }
    }

    val isVideo: Boolean
        /**
         * Renamed because the property getter would otherwise clash on the JVM with the isVideo()
         * function below.
         */
        @JvmName("isVideoMedia") get() = mediaType == MediaType.VIDEO || mediaType == MediaType.LIVE

    /**
     * Same result as the property, for callers that use the call form.
     */
    fun isVideo(): Boolean = isVideo

    /**
     * An UNKNOWN type with a url counts as an image, while a VIDEO never does.
     */
    val isImage: Boolean
        get() = mediaType == MediaType.IMAGE || (mediaType == MediaType.UNKNOWN && hasImage())

    val mediaTitle: String?
        get() = captionTitle ?: title

    fun hasImage(): Boolean = !url.isNullOrEmpty()

    /**
     * True when the server tells the size of the image, so its place can be sized before it loads.
     */
    fun hasDefinedSize(): Boolean = width > 0 && height > 0

    /**
     * Backs ILoginRestrictedModel with the "loginRestricted" flag.
     */
    override fun isLoginRestricted(): Boolean = loginRestricted

    /**
     * Adds only trims whose type is not yet requested, so the first landscape flag for a type
     * wins. With DEFAULT requested, adding DEFAULT landscape and ORIGINAL adds only ORIGINAL.
     * Entries inside the argument are checked only against the list as it was before the call.
     */
    fun addTrims(trims: List<WrapDownloadableTrim>) {
        trims.filter { trim -> requestedTrims.none { it.trimType == trim.trimType } }.forEach { requestedTrims.add(it) }
    }

    /**
     * Url of the image cut by [trimType] and scaled to [targetWidthPx]; null without an image.
     */
    fun resizeByWidthPx(context: Context, targetWidthPx: Int, trimType: Trim?, landscapeRequired: Boolean = false): String? {
        // Without a url there is nothing to resize.
        val base = url ?: return null
        val builder = Uri.parse(base).buildUpon()
        // The coordinates are joined with commas, so 0, 0, 800 and 450 give trim=0,0,800,450.
        trimType?.let { builder.appendQueryParameter("trim", it.getTrimCoordinates().joinToString(",")) }
        // landscapeRequired raises the width to at least the display's longer side, so 1080 on a
        // 1080×2340 screen becomes 2340.
        val width = if (landscapeRequired) max(targetWidthPx, displayHeight(context)) else targetWidthPx
        return builder.appendQueryParameter("width", width.toString()).build().toString()
    }

    /**
     * Url of the image cut by [trimType] and resized as [spec] tells the image server.
     */
    fun resizeToSpecific(spec: String, trimType: Trim?): String? {
        val base = url ?: return null
        val builder = Uri.parse(base).buildUpon()
        trimType?.let { builder.appendQueryParameter("trim", it.getTrimCoordinates().joinToString(",")) }
        // spec goes to the server unchanged as the resize parameter.
        return builder.appendQueryParameter("resize", spec).build().toString()
    }

    /**
     * Converts dp to px by density: 360 dp at density 3.0 requests width 1080.
     */
    fun resizeByWidthDp(context: Context, targetWidthDp: Float, trimType: Trim?): String? =
        resizeByWidthPx(context, (targetWidthDp * context.resources.displayMetrics.density).roundToInt(), trimType)

    /**
     * Scaled to the width of the display (the shorter side, or the longer one when
     * [landscapeRequired]).
     */
    fun resizeDisplayMaxWidth(context: Context, trimType: Trim?, landscapeRequired: Boolean = false): String? {
        val metrics = context.resources.displayMetrics
        // The shorter side keeps the width the same in either orientation; with landscapeRequired,
        // resizeByWidthPx raises it to the longer side.
        return resizeByWidthPx(context, min(metrics.widthPixels, metrics.heightPixels), trimType, landscapeRequired)
    }

    private fun displayHeight(context: Context): Int = context.resources.displayMetrics.let { max(it.widthPixels, it.heightPixels) }

    /**
     * Author and source of the media, and the length of a video, e.g. "Jan Novák, ČTK • 1:05".
     */
    fun generateMediaSubtitle(context: Context): String {
        val origin = listOfNotNull(author, source).joinToString(", ")
        // Only for video or live with a positive duration, shown as minutes and two-digit seconds:
        // 65 gives "1:05" and 600 gives "10:00".
        val duration = video?.duration?.takeIf { isVideo && it > 0 }?.let { "%d:%02d".format(it / 60, it % 60) }
        // Joined by a bullet and a no-break space. An empty origin is dropped, and with neither
        // part the result is "".
        return listOfNotNull(origin.takeIf { it.isNotEmpty() }, duration).joinToString(" \u2022\u00a0")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(uid)
        parcel.writeString(mediaType.type)
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(captionTitle)
        parcel.writeString(author)
        parcel.writeString(source)
        parcel.writeLong(videoportalId)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(liveStreamUrl)
        parcel.writeByte(if (isRunning) 1 else 0)
        parcel.writeByte(if (loginRestricted) 1 else 0)
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(trims, flags)
        // The count comes first, so the reader knows how many pairs follow.
        parcel.writeInt(requestedTrims.size)
        requestedTrims.forEach {
            parcel.writeString(it.trimType.type)
            parcel.writeByte(if (it.landscapeRequired) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media = Media(parcel)

        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
    }
}
