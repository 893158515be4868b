package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class Ad : AdWrap() {
    /**
     * The ad id.
     */
    var id: String? = null

    /**
     * The ad sequence.
     */
    var sequence: Int = 0

    /**
     * Indicates if this is a conditional ad.
     */
    var conditionalAd: Boolean? = null

    /**
     * Indicates if the ad should be played by default.
     */
    var playByDefault: Boolean = true

    /**
     * Describe type of the ad.
     */
    var adType: String? = null

    /**
     * The inline part of the inlajn ad.
     */
    var inlajn: Inline? = null

    /**
     * Ad wrapper.
     */
    var wrapper: Wrapper? = null

    override fun hitError(error: Int) {
        parent?.hitError(error)
    }

    /**
     * Hit error url.
     *
     * @param error            the error code
     * @param advertProgressMs the advert progress in milliseconds
     * @param assetUri         the asset uri
     */
    fun hitError(error: Int, advertProgressMs: Long, assetUri: String?) {
        // The error goes up the parent chain before this ad's own URLs are hit.
        parent?.hitError(error)

        // Each part reports its own error URL. The "[ERRORCODE]" macro is replaced with the
        // numeric code first, so hitUri gets an already expanded URI. A part with no error URL
        // passes null.
        wrapper?.let { VastUtils.hitUri(it.error?.replace("[ERRORCODE]", error.toString()), advertProgressMs, assetUri) }
        inlajn?.let { VastUtils.hitUri(it.error?.replace("[ERRORCODE]", error.toString()), advertProgressMs, assetUri) }
    }

    override val viewables: List<ViewableImpression>
        get() {
            // Parent viewables come first, then this ad's wrapper and inline ones. The copy keeps
            // the inherited list unchanged.
            val viewableList = super.viewables.toMutableList()
            wrapper?.viewableImpression?.let { viewableList.add(it) }
            inlajn?.viewableImpression?.let { viewableList.add(it) }
            return viewableList
        }

    override val wrapperUrl: String?
        get() = wrapper?.VASTAdTagURI

    override fun hitImpression() {
        // Parent impressions are hit before this ad's wrapper and inline impressions.
        parent?.hitImpression()

        wrapper?.impressions?.forEach { it.hit() }
        inlajn?.impressions?.forEach { it.hit() }
    }

    override fun hitViewable() {
        for (vi in viewables) vi.hitViewable()
    }

    /**
     * True whenever the wrapper carries a VASTAdTagURI. A wrapper without one does not count.
     */
    override val isWrapper: Boolean
        get() = wrapperUrl != null
}
