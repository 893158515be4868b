/*
 * Turns VAST XML into VastTagModel objects and fetches wrapper tags over HTTP. parseForVastNode
 * builds a DOM and checks the root; then parseForAdNodes reads the version and each Ad's InLine
 * and Wrapper through the parse helpers. A wrapper's tag URL is fetched with VastUtils.client, and
 * its body goes back into parseForVastNode with the depth raised by one. Failures are reported
 * with VAST error codes through VastUtils.hitError or the ad's hitError, and end in null or a
 * dropped ad. All helpers read only direct element children through children, text and attr, where
 * empty text or attributes count as missing.
 */
package cz.obrirel.ads.vast

import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.AdParameters
import cz.obrirel.ads.vast.model.AdSystem
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.Category
import cz.obrirel.ads.vast.model.Click
import cz.obrirel.ads.vast.model.ClosedCaptionFile
import cz.obrirel.ads.vast.model.Creative
import cz.obrirel.ads.vast.model.CreativeExtension
import cz.obrirel.ads.vast.model.Extension
import cz.obrirel.ads.vast.model.Icon
import cz.obrirel.ads.vast.model.Impression
import cz.obrirel.ads.vast.model.Inline
import cz.obrirel.ads.vast.model.InteractiveCreativeFile
import cz.obrirel.ads.vast.model.Linear
import cz.obrirel.ads.vast.model.MediaFile
import cz.obrirel.ads.vast.model.NonLinear
import cz.obrirel.ads.vast.model.NonLinearAds
import cz.obrirel.ads.vast.model.Pricing
import cz.obrirel.ads.vast.model.Survey
import cz.obrirel.ads.vast.model.Tracking
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.vast.model.Verification
import cz.obrirel.ads.vast.model.VideoClick
import cz.obrirel.ads.vast.model.ViewableImpression
import cz.obrirel.ads.vast.model.Wrapper
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

/**
 * Parses VAST 2.0 - 4.1 XML (DOM) into the [VastTagModel] tree. Wrapper ads are followed to their
 * VASTAdTagURI, at most [MAX_WRAPPERS] deep; the wrapped ads get the wrapper as parent.
 */
object VastParser {

    /**
     * Limit on the depth count passed down through nested wrapper documents.
     */
    const val MAX_WRAPPERS = 5

    // VAST error codes
    private const val ERROR_XML_PARSING = 100
    private const val ERROR_VERSION = 102
    /**
     * Used for any exception while fetching or reading a wrapper tag, not only for timeouts.
     */
    private const val ERROR_WRAPPER_TIMEOUT = 301
    private const val ERROR_WRAPPER_LIMIT = 302
    /**
     * Covers both a non-2xx answer and a fetched document that yields no ads.
     */
    private const val ERROR_WRAPPER_NO_ADS = 303

    /** Parses a VAST document; null when it is no VAST document or its version is not supported. */
    suspend fun parseForVastNode(node: String, parentAdWrap: AdWrap?, wrapperReplaysCount: Int): VastTagModel? {
        // Text that is not well-formed XML lands in the catch and gives error 100, reported
        // against parentAdWrap.
        val document = try {
            val factory = DocumentBuilderFactory.newInstance()
            // Coalescing turns CDATA sections into plain text joined with adjacent text.
            factory.isCoalescing = true
            factory.isExpandEntityReferences = false
            // External entities and external DTDs are switched off, so parsing a fetched document
            // triggers no further reads. A parser lacking one of these features throws, and
            // runCatching skips just that feature.
            listOf(
                "http://xml.org/sax/features/external-general-entities" to false,
                "http://xml.org/sax/features/external-parameter-entities" to false,
                "http://apache.org/xml/features/nonvalidating/load-external-dtd" to false
            ).forEach { (feature, value) -> runCatching { factory.setFeature(feature, value) } }
            // Trimming matters: any whitespace before an XML declaration makes the parser reject
            // the document.
            factory.newDocumentBuilder().parse(InputSource(StringReader(node.trim())))
        } catch (e: Exception) {
            Vast.debugLog("parseForVastNode", e.message)
            VastUtils.hitError(parentAdWrap, ERROR_XML_PARSING)
            return null
        }
        val root = document.documentElement
        // A well-formed document whose root is not VAST is also reported as error 100.
        if (root == null || root.nodeName != "VAST") {
            VastUtils.hitError(parentAdWrap, ERROR_XML_PARSING)
            return null
        }
        // parseForAdNodes either returns the VastTagModel it built or null, so the cast only
        // narrows the declared AdWrap type.
        return parseForAdNodes(root, parentAdWrap, wrapperReplaysCount) as VastTagModel?
    }

    /** Parses the `Ad` nodes of a `VAST` node, following wrappers. */
    suspend fun parseForAdNodes(node: Node, parentAdWrap: AdWrap?, wrapperReplaysCount: Int): AdWrap? {
        val model = VastTagModel()
        // getAttribute gives an empty string when version is absent, which becomes 0.0. A value
        // like "4.1.1" is no double and also becomes 0.0. Both then fall to the range check below.
        model.version = (node as Element).getAttribute("version").toDoubleOrNull() ?: 0.0
        // Read before the version check, so the model already carries its Error URL when
        // hitError(ERROR_VERSION) runs on it.
        model.error = children(node, "Error").firstOrNull()?.let { unwrapCDATA(it) }
        if (model.version < VastUtils.MIN_SUPPORT_VAST_VERSION || model.version > VastUtils.MAX_SUPPORT_VAST_VERSION) {
            // Reported on the fresh model rather than on parentAdWrap. No Ad of the document is
            // read.
            model.hitError(ERROR_VERSION)
            return null
        }
        for (adNode in children(node, "Ad")) {
            val ad = Ad()
            // Each ad points at the wrapper ad that led to this document, or at null for the top
            // document.
            ad.parent = parentAdWrap
            val el = adNode as Element
            ad.id = attr(el, "id")
            // A missing or non-numeric sequence becomes 0.
            ad.sequence = attr(el, "sequence")?.toIntOrNull() ?: 0
            // null when the attribute is absent. "true" in any case gives true, and any other text
            // gives false.
            ad.conditionalAd = attr(el, "conditionalAd")?.toBoolean()
            ad.adType = attr(el, "adType")
            // Both InLine and Wrapper are looked up; an absent one leaves its field null.
            ad.inlajn = parseForInline(children(el, "InLine").firstOrNull(), ad)
            ad.wrapper = parseWrapper(children(el, "Wrapper").firstOrNull(), ad)
            // An ad without a wrapper URL is kept as it is. An ad with a URL is replaced by the
            // ads it leads to, and is itself never added to adChains.
            val url = ad.wrapperUrl
            if (url == null) {
                model.adChains.add(ad)
                continue
            }
            // Example: at depth 0 a wrapper is fetched and its document parsed at depth 1, and so
            // on. Wrappers met at depths 0 to 4 are fetched, five hops in all. A wrapper met at
            // depth 5 gets error 302 and is dropped.
            if (wrapperReplaysCount >= MAX_WRAPPERS) {
                ad.hitError(ERROR_WRAPPER_LIMIT, 0L, null)
                continue
            }
            val wrapped = try {
                // Uses the shared client and request settings from VastUtils. A non-2xx status
                // yields null here, which leads to error 303 below, not 301.
                val response = VastUtils.client.get(url.trim(), VastUtils.requestBuilder)
                if (response.status.value in 200..299) parseForVastNode(response.bodyAsText(), ad, wrapperReplaysCount + 1) else null
            } catch (e: Exception) {
                Vast.debugLog("parseForAdNodes", e.message)
                ad.hitError(ERROR_WRAPPER_TIMEOUT, 0L, null)
                continue
            }
            // A wrapper whose target was unparsable, had an unsupported version or held zero ads
            // gets error 303 on itself. This comes on top of any error the nested call already
            // reported.
            if (wrapped == null || wrapped.adChains.isEmpty()) {
                ad.hitError(ERROR_WRAPPER_NO_ADS, 0L, null)
            } else {
                // Only the final ads are added, in document order, each already linked to this
                // wrapper as parent.
                model.adChains.addAll(wrapped.adChains)
            }
        }
        return model
    }

    /**
     * Absent elements leave null fields or empty lists. expire is null when Expires is not an
     * integer.
     */
    fun parseForInline(node: Node?, wrap: AdWrap): Inline? {
        if (node == null) return null
        val inline = Inline()
        inline.adSystem = parseAdSystem(node, wrap)
        inline.adTitle = text(node, "AdTitle")
        inline.adServingId = text(node, "AdServingId")
        inline.impressions = parseImpression(node)
        // Only the first Category is kept. authority becomes true when the attribute is present
        // with any non-empty value.
        inline.category = children(node, "Category").firstOrNull()?.let {
            Category().apply {
                categoryCode = unwrapCDATA(it)
                authority = attr(it as Element, "authority") != null
            }
        }
        inline.description = text(node, "Description")
        inline.advertiser = text(node, "Advertiser")
        inline.pricing = parsePricing(node, wrap)
        inline.survey = children(node, "Survey").firstOrNull()?.let {
            Survey().apply {
                uri = unwrapCDATA(it)
                type = attr(it as Element, "type")
                mime = type
            }
        }
        inline.expire = text(node, "Expires")?.toIntOrNull()
        inline.error = text(node, "Error")
        inline.viewableImpression = parseViewableImpressions(node)
        inline.adVerification = parseAdVerifications(node)
        inline.extensions = parseExtensions(node)
        inline.creatives = parseCreatives(node, wrap)
        return inline
    }

    /**
     * The three boolean attributes are set only when present, so otherwise the Wrapper's own
     * defaults stay. "true" in any case gives true; anything else gives false.
     */
    fun parseWrapper(node: Node?, wrap: AdWrap): Wrapper? {
        if (node == null) return null
        val el = node as Element
        val wrapper = Wrapper()
        attr(el, "followAdditionalWrappers")?.let { wrapper.followAdditionalWrappers = it.toBoolean() }
        attr(el, "allowMultipleAds")?.let { wrapper.allowMultipleAds = it.toBoolean() }
        attr(el, "fallbackOnNoAd")?.let { wrapper.fallbackOnNoAd = it.toBoolean() }
        wrapper.impressions = parseImpression(node)
        wrapper.adSystem = parseAdSystem(node, wrap)
        wrapper.VASTAdTagURI = text(node, "VASTAdTagURI")
        wrapper.pricing = parsePricing(node, wrap)
        wrapper.error = text(node, "Error")
        wrapper.viewableImpression = parseViewableImpressions(node)
        wrapper.adVerification = parseAdVerifications(node)
        wrapper.extensions = parseExtensions(node).toMutableList()
        wrapper.creatives = parseCreatives(node, wrap)
        return wrapper
    }

    fun parseAdSystem(node: Node?, wrap: AdWrap): AdSystem? {
        // Only the first AdSystem child is read; a null node or no such child gives null.
        val el = node?.let { children(it, "AdSystem").firstOrNull() } ?: return null
        return AdSystem().apply {
            name = unwrapCDATA(el)
            version = attr(el as Element, "version")
        }
    }

    fun parsePricing(node: Node?, wrap: AdWrap): Pricing? {
        val el = node?.let { children(it, "Pricing").firstOrNull() } ?: return null
        return Pricing().apply {
            // The price text must parse as a double, so " 12.5 " gives 12.5 after trimming.
            // Missing or unreadable text gives 0.0.
            value = unwrapCDATA(el)?.toDoubleOrNull() ?: 0.0
            model = attr(el as Element, "model")
            currency = attr(el, "currency")
        }
    }

    /** The `Impression` children of an InLine or Wrapper node. */
    fun parseImpression(node: Node): List<Impression> =
        children(node, "Impression").map {
            Impression().apply {
                // Every Impression child is kept, in order. One holding only whitespace gets a
                // null uri.
                id = attr(it as Element, "id")
                uri = unwrapCDATA(it)
            }
        }

    fun parseViewableImpressions(node: Node?): ViewableImpression? {
        // Also used for the ViewableImpression inside a Verification. Each of the three URLs is
        // the text of its first matching child.
        val el = node?.let { children(it, "ViewableImpression").firstOrNull() } ?: return null
        return ViewableImpression().apply {
            id = attr(el as Element, "id")
            viewable = text(el, "Viewable")
            notViewable = text(el, "NotViewable")
            viewUndetermined = text(el, "ViewUndetermined")
        }
    }

    fun parseAdVerifications(node: Node): List<Verification> {
        // No AdVerifications child gives an empty list. Only the first such child is read, but all
        // of its Verification entries are.
        val el = children(node, "AdVerifications").firstOrNull() ?: return emptyList()
        return children(el, "Verification").map { v ->
            Verification().apply {
                vendor = attr(v as Element, "vendor")
                // Only the first JavaScriptResource and the first FlashResource of a Verification
                // are kept.
                children(v, "JavaScriptResource").firstOrNull()?.let {
                    javascriptResource = unwrapCDATA(it)
                    javascriptApiFramework = attr(it as Element, "apiFramework")
                }
                children(v, "FlashResource").firstOrNull()?.let {
                    flashResource = unwrapCDATA(it)
                    flashApiFramework = attr(it as Element, "apiFramework")
                }
                viewableImpression = parseViewableImpressions(v)
            }
        }
    }

    fun parseExtensions(node: Node): List<Extension> {
        val el = children(node, "Extensions").firstOrNull() ?: return emptyList()
        // Every Extension goes through parseSznAdNode, whatever its type attribute.
        return children(el, "Extension").map { parseSznAdNode(it) }
    }

    /** One `Extension` node: its type and the skip settings that it may carry (as attributes or children). */
    fun parseSznAdNode(node: Node): Extension {
        val el = node as Element
        val extension = Extension()
        extension.type = attr(el, "type")
        (attr(el, "skippable") ?: text(el, "skippable") ?: text(el, "Skippable"))?.let {
            // The value is tried as an attribute first, then as a lower-case child, then as a
            // capitalised child, because children, text and attr match names exactly. "1" or
            // "true" in any case means skippable; "0" or "yes" gives false.
            extension.skippable = it == "1" || it.toBoolean()
        }
        (attr(el, "skipOffset") ?: attr(el, "skipoffset") ?: text(el, "skipOffset") ?: text(el, "SkipOffset"))?.let {
            // A plain integer is taken as seconds, anything else as a time string. "5" and
            // "00:00:05" both give 5; unreadable text gives 0.
            extension.skipOffset = it.toIntOrNull() ?: parseTime(it)
        }
        return extension
    }

    fun parseCreatives(node: Node?, wrap: AdWrap): List<Creative> {
        // Only the first Creatives child is read; a null node or none gives an empty list.
        val el = node?.let { children(it, "Creatives").firstOrNull() } ?: return emptyList()
        return children(el, "Creative").map { c ->
            val ce = c as Element
            Creative().apply {
                id = attr(ce, "id")
                // adId is looked up in both spellings, lower camel case first.
                adId = attr(ce, "adId") ?: attr(ce, "AdID")
                sequence = attr(ce, "sequence")?.toIntOrNull() ?: 0
                apiFramework = attr(ce, "apiFramework")
                children(ce, "UniversalAdId").firstOrNull()?.let {
                    universalAdIdRegistry = attr(it as Element, "idRegistry")
                    // The id comes from the element text, or from the idValue attribute when the
                    // text is empty.
                    universalAdIdValue = unwrapCDATA(it) ?: attr(it, "idValue")
                }
                // Extensions of all CreativeExtensions children are gathered into one list; only
                // their type attribute is kept.
                creativeExtensions = children(ce, "CreativeExtensions").flatMap { children(it, "CreativeExtension") }
                    .map { CreativeExtension().apply { type = attr(it as Element, "type") } }
                linears = parseLinears(ce, wrap)
                // Only the first NonLinearAds of a creative is read; none gives null.
                nonLinearAds = children(ce, "NonLinearAds").firstOrNull()?.let { parseNonLinears(it) }
            }
        }
    }

    fun parseLinears(node: Node?, wrap: AdWrap): List<Linear> {
        if (node == null) return emptyList()
        return children(node, "Linear").map { l ->
            val le = l as Element
            // A missing or unreadable Duration gives 0 seconds.
            val duration = text(le, "Duration")?.let { parseTime(it) } ?: 0
            val linear = Linear(duration = duration)
            // A percent offset is taken of the duration in whole seconds. Duration 00:00:30 with
            // skipoffset "25%" gives 30 * 25 / 100 = 7, since integer division drops the .5. With
            // no Duration, any percent gives 0. Only the lower-case attribute name is read.
            attr(le, "skipoffset")?.let { offset ->
                linear.skipOffset = if (offset.endsWith("%")) duration * parsePercent(offset) / 100 else parseTime(offset)
            }
            linear.adParameters = children(le, "AdParameters").firstOrNull()?.let { parseAdParameters(it) }
            linear.mediaFiles = parseMediaFiles(le, wrap)
            // Mezzanine, the interactive file and the caption files come from the first MediaFiles
            // child, the same one parseMediaFiles reads.
            children(le, "MediaFiles").firstOrNull()?.let { files ->
                linear.mezannineUrl = text(files, "Mezzanine")
                linear.interactiveMediaFile = children(files, "InteractiveCreativeFile").firstOrNull()?.let {
                    InteractiveCreativeFile().apply {
                        uri = unwrapCDATA(it)
                        type = attr(it as Element, "type")
                        apiFramework = attr(it, "apiFramework")
                        // An absent variableDuration, or one other than "true", gives false.
                        variableDuration = attr(it, "variableDuration")?.toBoolean() ?: false
                    }
                }
                linear.closedCaptions = parseClosedCaptions(files)
            }
            // true selects the plain element names, not the Icon-prefixed ones.
            linear.videoClicks = parseVideoClicks(children(le, "VideoClicks").firstOrNull(), true)
            linear.trackingEvents = parseTracking(le)
            // Only Icons directly under this Linear are read.
            linear.icons = parseIcons(le).toMutableList()
            linear
        }
    }

    fun parseAdParameters(node: Node): AdParameters =
        AdParameters().apply {
            content = unwrapCDATA(node)
            // A missing xmlEncoded means false. The content is stored as found, with no decoding
            // here.
            xmlEncoded = attr(node as Element, "xmlEncoded")?.toBoolean() ?: false
        }

    /** The `MediaFile` entries of the `MediaFiles` child of a Linear node. */
    fun parseMediaFiles(node: Node?, wrap: AdWrap): List<MediaFile> {
        // A null node or one without MediaFiles gives an empty list; MediaFile entries of a second
        // MediaFiles are not read.
        val el = node?.let { children(it, "MediaFiles").firstOrNull() } ?: return emptyList()
        return children(el, "MediaFile").map {
            val me = it as Element
            MediaFile().apply {
                id = attr(me, "id")
                // The URL is the trimmed element text. Numeric attributes that are missing or not
                // integers become 0, so bitrate "1500.5" gives 0.
                uri = unwrapCDATA(me)
                delivery = attr(me, "delivery")
                type = attr(me, "type")
                width = attr(me, "width")?.toIntOrNull() ?: 0
                height = attr(me, "height")?.toIntOrNull() ?: 0
                bitrate = attr(me, "bitrate")?.toIntOrNull() ?: 0
                codec = attr(me, "codec")
                apiFramework = attr(me, "apiFramework")
            }
        }
    }

    fun parseClosedCaptions(node: Node): List<ClosedCaptionFile> =
        children(node, "ClosedCaptionFiles").flatMap { children(it, "ClosedCaptionFile") }.map {
            ClosedCaptionFile().apply {
                uri = unwrapCDATA(it)
                type = attr(it as Element, "type")
                language = attr(it, "language")
            }
        }

    /**
     * Clicks of a Linear creative (`ClickThrough`, `ClickTracking`, `CustomClick`) when [creative]
     * is true, else of an icon (`IconClickThrough`, `IconClickTracking`).
     */
    fun parseVideoClicks(node: Node?, creative: Boolean): VideoClick? {
        if (node == null) return null
        // With creative false, the names become IconClickThrough and IconClickTracking;
        // CustomClick keeps its name either way.
        val prefix = if (creative) "" else "Icon"
        fun click(n: Node) = Click().apply {
            uri = unwrapCDATA(n)
            id = attr(n as Element, "id")
        }
        return VideoClick().apply {
            // Only the first click-through is kept, while every click-tracking entry is.
            clickThrough = children(node, prefix + "ClickThrough").firstOrNull()?.let { click(it) }
            clickTracking = children(node, prefix + "ClickTracking").map { click(it) }
            customClick = children(node, "CustomClick").firstOrNull()?.let { click(it) }
        }
    }

    /** The `Tracking` entries of the `TrackingEvents` child of [node]. */
    fun parseTracking(node: Node): List<Tracking> =
        children(node, "TrackingEvents").flatMap { children(it, "Tracking") }.map {
            val te = it as Element
            Tracking().apply {
                uri = unwrapCDATA(te)
                event = attr(te, "event")
                // A percent offset goes to relativeOffset, and anything else to offset in seconds:
                // "10%" sets relativeOffset to 10, while "00:00:05" sets offset to 5. this.offset
                // is needed because the lambda parameter shadows the property.
                attr(te, "offset")?.let { offset ->
                    if (offset.endsWith("%")) relativeOffset = parsePercent(offset) else this.offset = parseTime(offset)
                }
            }
        }

    fun parseIcons(node: Node): List<Icon> =
        children(node, "Icons").flatMap { children(it, "Icon") }.map {
            val ie = it as Element
            Icon().apply {
                program = attr(ie, "program")
                width = attr(ie, "width")?.toIntOrNull() ?: 0
                height = attr(ie, "height")?.toIntOrNull() ?: 0
                xPosition = attr(ie, "xPosition")?.toIntOrNull() ?: 0
                yPosition = attr(ie, "yPosition")?.toIntOrNull() ?: 0
                duration = attr(ie, "duration")?.let { d -> parseTime(d) } ?: 0
                offset = attr(ie, "offset")?.let { o -> parseTime(o) } ?: 0
                apiFramework = attr(ie, "apiFramework")
                // pxratio may be fractional, so it is read as a double and truncated: "1.5"
                // becomes 1.
                pxRation = attr(ie, "pxratio")?.toDoubleOrNull()?.toInt() ?: 0
                iconViewTrackingUri = text(ie, "IconViewTracking")
                // Icon clicks use the Icon-prefixed element names.
                iconClicks = parseVideoClicks(children(ie, "IconClicks").firstOrNull(), false)
                staticResource = text(ie, "StaticResource")
                iframeResource = text(ie, "IFrameResource")
                htmlResource = text(ie, "HTMLResource")
            }
        }

    fun parseNonLinears(node: Node): NonLinearAds =
        NonLinearAds().apply {
            // The tracking events come from the NonLinearAds node and serve all its NonLinear
            // entries; they are not read per entry.
            trackingEvents = parseTracking(node)
            nonLinears = children(node, "NonLinear").map {
                val ne = it as Element
                NonLinear().apply {
                    children(ne, "StaticResource").firstOrNull()?.let { s ->
                        staticResource = unwrapCDATA(s)
                        staticResourceType = attr(s as Element, "creativeType")
                    }
                    htmlResource = text(ne, "HTMLResource")
                    iframeResource = text(ne, "IFrameResource")
                    adParameters = children(ne, "AdParameters").firstOrNull()?.let { p -> parseAdParameters(p) }
                    nonLinearClickThroughUri = text(ne, "NonLinearClickThrough")
                    children(ne, "NonLinearClickTracking").firstOrNull()?.let { t ->
                        nonLinearClickTrackingUri = unwrapCDATA(t)
                        nonLinearClickTrackingId = attr(t as Element, "id")
                    }
                    // A time string turned into seconds; absent gives 0.
                    minSuggestedDuration = attr(ne, "minSuggestedDuration")?.let { d -> parseTime(d) } ?: 0
                }
            }
        }

    /** `HH:MM:SS` or `HH:MM:SS.mmm` to whole seconds; 0 when it can't be read. */
    fun parseTime(time: String): Int {
        val parts = time.trim().split(":")
        // Without exactly three parts, the text is read as plain seconds: "12.9" gives 12 and
        // "1:30" gives 0.
        if (parts.size != 3) return time.trim().toDoubleOrNull()?.toInt() ?: 0
        val hours = parts[0].toIntOrNull() ?: return 0
        val minutes = parts[1].toIntOrNull() ?: return 0
        val seconds = parts[2].toDoubleOrNull() ?: return 0
        // Example: "01:02:03.750" gives 3600 + 120 + 3 = 3723, dropping the fraction of the
        // seconds.
        return hours * 3600 + minutes * 60 + seconds.toInt()
    }

    /** `25%` to 25; 0 when it can't be read. */
    fun parsePercent(percent: String): Int =
        percent.trim().removeSuffix("%").trim().toDoubleOrNull()?.toInt() ?: 0

    /** The text (CDATA included) of [node], trimmed; null when empty. */
    fun unwrapCDATA(node: Node?): String? =
        node?.textContent?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Collects direct children that are elements with exactly this name, case included, in
     * document order; deeper descendants are not searched.
     */
    private fun children(node: Node, name: String): List<Node> {
        val list = ArrayList<Node>()
        val nodes = node.childNodes
        for (i in 0 until nodes.length) {
            val child = nodes.item(i)
            if (child.nodeType == Node.ELEMENT_NODE && child.nodeName == name) list.add(child)
        }
        return list
    }

    /**
     * Text of the first matching child only; later children with the same name are ignored.
     */
    private fun text(node: Node, name: String): String? = children(node, name).firstOrNull()?.let { unwrapCDATA(it) }

    /**
     * getAttribute returns an empty string for an absent attribute, so absent and empty both give
     * null.
     */
    private fun attr(el: Element, name: String): String? = el.getAttribute(name).takeIf { it.isNotEmpty() }
}
