package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * The element contains ad parameters. Could be in html, xml, etc. format
 */
@Serializable
class AdParameters {
    /**
     * The element contains an ad parameter
     */
    var content: String? = null

    /**
     * The xmlEncoded attribute tells the video player whether the ad parameters
     * are XML encoded (&lt;ns:Acme&gt;) or escaped (&amp;lt;ns:Acme&amp;gt;) to prevent normal XML parsing.
     * The default value is false.
     */
    var xmlEncoded: Boolean = false
}
