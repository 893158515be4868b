/*
 * Models one advert built from a JSON object, holding markup or a URL together with size, zone,
 * type and tracking links. The type decides two things. It decides whether data is finished markup
 * or a URL whose JSON must be fetched through the Completable members. It also decides whether
 * VAST is read from XML, from a URL, or from JSON embedded in a script tag, which
 * extractEmbeddedJson finds for both isVast and parseVast. The tracking methods send served and
 * visible requests through AdLoader. Each sets its flag afterwards, so its own request list is
 * sent at most once.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.request.TrackRequest
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil.optInt
import cz.obrirel.ads.utils.JsonUtil.optJsonObject
import cz.obrirel.ads.utils.JsonUtil.optString
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.Vast
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.AdLoader
import cz.obrirel.ads.worker.IAdTracking
import cz.obrirel.ads.worker.ITrackingCallback
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A class which represents an advert model
 */
@Serializable
class Ad : BaseModel, IAdTracking, Completable<String> {

    // ad markup or link to ad json
    var data: String? = null

    // ad width
    var width: Int? = null

    // ad height
    var height: Int? = null

    // id of the ad zone
    var zoneId: Int? = null

    // if to apply responsive layout to the ad
    var responsive: Boolean = false

    // tracking callbacks
    var tracking: Tracking? = null

    // type of the ad
    var type: AdType? = null

    // source dsp
    var dsp: AdDsp? = null

    var dbgInfo: String? = null
    var vast: VastTagModel? = null
    /**
     * Set true at the end of every trackVisible call, whether or not any request was sent.
     */
    var isAlreadyTrackVisible: Boolean = false
    /**
     * Set true at the end of every trackServed call, even when the served list is null or empty.
     */
    var isAlreadyTrackServed: Boolean = false
    var isIframe: Boolean = false
    var bidIds: BidIds? = null

    /**
     * A null JSON object leaves every field at its default: nulls, and false for the flags.
     */
    constructor(jsonObject: JsonObject?) : super(jsonObject) {

        jsonObject?.let { json ->

            this.data = json.optString("data")

            this.width = json.optInt("width")
            this.height = json.optInt("height")
            this.zoneId = json.optInt("zoneId")
            // Any non-zero value, such as 1 or 2, counts as responsive.
            this.responsive = json.optInt("responsive") != 0

            this.tracking = json.optJsonObject("tracking")?.let { Tracking(it) }

            this.type = AdType.get(json.optString("type"))
            this.dsp = AdDsp.get(json.optString("dsp"))
            // Like responsive, any non-zero iframe value sets the flag.
            this.isIframe = json.optInt("iframe") != 0

            this.bidIds = json.optJsonObject("bidIds")?.let { BidIds(it) }

            // Only the error string inside a nested dbginfo object is kept; other debug fields are
            // dropped.
            this.dbgInfo = json.optJsonObject("dbginfo")?.optString("error")
        }
    }

    /**
     * Maps the Completable payload onto data, so a completed fetch replaces the URL stored there.
     */
    override var completableData: String?
        get() = data
        set(value) {
            data = value
        }

    /**
     * Finds the first { after the script tag, then the closing script tag after that brace, then
     * the last } before it. For data `<script type="application/json">{"vast":"x"}</script>`,
     * jsonStart is 32, scriptEnd is 44 and jsonEnd is 43, so substring(32, 44) yields the
     * 12-character object.
     */
    fun extractEmbeddedJson(): JsonObject? {

        // try to parse embedded json object if there is some
        val json = data?.let { data ->

            if (data.contains("<script type=\"application/json\">")) {

                // try to parse json object markup inside
                val jsonStart = data.indexOf("{", data.indexOf("<script type=\"application/json\">"))
                // jsonStart is -1 when no brace follows the tag; scriptEnd then stays -1 as well.
                val scriptEnd = if (jsonStart > 0) data.indexOf("</script>", jsonStart) else -1
                // With no closing script tag, the search for } runs back from the end of the whole
                // string.
                val jsonEnd = data.lastIndexOf("}", if (scriptEnd >= 0) scriptEnd else data.length)

                // get the json object
                if (jsonStart > 0 && jsonEnd > jsonStart) {
                    // The +1 keeps the closing brace in the result.
                    data.substring(jsonStart, jsonEnd + 1)
                } else null

            } else null

        }

        val jsonObject = json?.let { JsonSerializer.parseToJsonObject(json) }

        // Parsed JSON without a vast key gives null, so callers only ever receive VAST-bearing
        // objects.
        return if (jsonObject != null && jsonObject.containsKey("vast"))
            jsonObject
        else null
    }

    /**
     * The tracking flags take part in the comparison, so an ad that has already been tracked
     * differs from a freshly parsed copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val ad = other as Ad
        if (data != ad.data) return false
        if (width != ad.width) return false
        if (height != ad.height) return false
        if (zoneId != ad.zoneId) return false
        if (responsive != ad.responsive) return false
        if (tracking != ad.tracking) return false
        if (type != ad.type) return false
        if (dsp != ad.dsp) return false
        if (dbgInfo != ad.dbgInfo) return false
        if (isAlreadyTrackVisible != ad.isAlreadyTrackVisible) return false
        if (isAlreadyTrackServed != ad.isAlreadyTrackServed) return false
        if (isIframe != ad.isIframe) return false
        if (bidIds != ad.bidIds) return false
        return if (dbgInfo != ad.dbgInfo) false else true

    }

    /**
     * Combines the same fields that equals compares, using the usual multiply-by-31 fold; null
     * values add 0.
     */
    override fun hashCode(): Int {
        var result: Int = data?.hashCode() ?: 0
        result = 31 * result + (width ?: 0)
        result = 31 * result + (height ?: 0)
        result = 31 * result + (zoneId ?: 0)
        result = 31 * result + responsive.hashCode()
        result = 31 * result + (tracking?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (dsp?.hashCode() ?: 0)
        result = 31 * result + (dbgInfo?.hashCode() ?: 0)
        result = 31 * result + isAlreadyTrackVisible.hashCode()
        result = 31 * result + isAlreadyTrackServed.hashCode()
        result = 31 * result + isIframe.hashCode()
        result = 31 * result + (bidIds?.hashCode() ?: 0)
        result = 31 * result + (dbgInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * Only JSON_URL counts as incomplete, so a null or unknown type is treated as complete.
     */
    override fun isComplete(): Boolean = this.type != AdType.JSON_URL

    /**
     * The URL is exposed only while the ad is incomplete; once completed, data holds the fetched
     * payload.
     */
    override val uncompletedDataUrl: String?
        get() = if (!isComplete()) this.data else null

    /**
     * Any type other than VAST or VAST_URL is checked for embedded VAST JSON, which re-parses data
     * on each call.
     */
    fun isVast(): Boolean {
        if (this.type == AdType.VAST || this.type == AdType.VAST_URL) return true
        val embedded = extractEmbeddedJson()
        return embedded != null && embedded.containsKey("vast")
    }

    /**
     * Fills vast according to type. For VAST and VAST_URL, a null data leaves any earlier vast
     * value untouched.
     */
    suspend fun parseVast() {

        when (type) {

            // type is vast tag
            AdType.VAST -> data?.let { vastData -> vast = Vast.parseFromXml(vastData) }

            // type is url which returns vast tag, get it and parse
            AdType.VAST_URL -> data?.let { vast = Vast.parseFromUri(it) }

            // If no embedded VAST JSON is found, vast is set to null, clearing any earlier value.
            AdType.CODE -> vast =
                    extractEmbeddedJson()?.let { json ->
                        Vast.parseFromXml(json.optString("vast"))
                    }

            else -> Log.d(TAG, "Unable to parse vast from type $type")
        }
    }

    /**
     * The callback goes to every served request. Because the flag is set unconditionally, a later
     * call never sends served requests.
     */
    override fun trackServed(cb: ITrackingCallback?) {

        val requests = this.tracking?.served

        if (!isAlreadyTrackServed && requests != null && requests.size > 0) {

            // event not yet triggered, do it
            loadTrackRequests(requests, cb)
        }
        // mark event as triggered
        isAlreadyTrackServed = true
    }

    /**
     * Only tracking.visible requests receive the callback; native impression links are loaded
     * without one.
     */
    override fun trackVisible(cb: ITrackingCallback?) {

        val requests = this.tracking?.visible

        if (!isAlreadyTrackVisible && requests != null && requests.size > 0) {

            loadTrackRequests(requests, cb)
        }

        // native ads carry their own impression links
        if (this.type?.isNative == true) {

            // If NativeAd.build returns null, no native impressions are sent.
            val nativeAd = NativeAd.build<NativeBaseModel>(this)

            nativeAd?.let { ad ->

                ad.nativeAds?.let { adverts ->

                    if (this.type?.isNative == true) {

                        for (model in adverts) {

                            if (model is Advert) {

                                // An Advert contributes just its single external impression link,
                                // sent as a one-element list.
                                val externalImpress = model.externalImpress

                                if (!externalImpress.isNullOrEmpty()) {

                                    val previous = arrayListOf<String>()
                                    previous.add(externalImpress)
                                    loadTrackRequests(previous)
                                }
                                continue
                            }

                            if (model is NativeSklikModel) {

                                val stats = model.eventTrackers ?: break
                                val confirmImpUrl = model.confirmImpUrl ?: break

                                // The tracker list, now including the confirm URL, is sent only
                                // when add reports that the URL was added.
                                if (stats.add(confirmImpUrl)) {

                                    loadTrackRequests(stats)
                                }
                            }
                        }
                    }
                }
            }
        }
        // mark event as triggered
        isAlreadyTrackVisible = true

    }

    /**
     * Queues one TrackRequest per URL, in list order, all sharing the same callback.
     */
    private fun loadTrackRequests(list: List<String>, callback: ITrackingCallback? = null) {
        list.forEach { request ->
            AdLoader.loadRequest(TrackRequest(request), callback);
        }
    }

    override fun toString(): String =
            "Ad{" +
                    "data='$data" +
                    ", width=" + width +
                    ", height=" + height +
                    ", zoneId=" + zoneId +
                    ", responsive=" + responsive +
                    ", tracking=" + tracking +
                    ", type=" + type +
                    ", dsp=" + dsp +
                    ", trackVisible=" + isAlreadyTrackVisible +
                    ", trackServed=" + isAlreadyTrackServed +
                    ", iframe=" + isIframe +
                    ", bidIds=" + bidIds +
                    ", dbgInfo=" + dbgInfo +
                    '}'

    companion object {

        /**
         * Used as the log tag in parseVast; the non-null assertion holds because Ad is a named
         * class.
         */
        val TAG: String = Ad::class.simpleName!!

    }
}
