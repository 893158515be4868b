/*
 * Holds placeholder and value strings, integer type codes and prebuilt Template instances; the
 * isXTemplate predicates sort templates by type, and SPL_ENDINGS feeds the link-completeness check
 * in ISplRequest.
 */
package cz.obrirel.spl.template

import kotlin.annotation.AnnotationRetention

/**
 * Constants and templates used to fill or set URL template parameters
 */
object Templates {

    /**
     * LIVE_VAL and EVENT_VAL share the string "EVENT", so both match the same link ending.
     */
    const val LIVE_VAL = "EVENT"
    const val VOD_VAL = "VOD"

    const val EVENT_VAL = "EVENT"
    const val SA = "SA"
    const val SAV = "SAV"

    const val ENTITY_IDS_TEMPLATE = "{{ENTITY_IDS}}"
    const val ENTITY_ID_TEMPLATE = "{{ENTITY_ID}}"

    const val HLS_MODE_TEMPLATE = "{{HLS_MODE}}"
    const val CONTAINER_TEMPLATE = "{{CONTAINER}}"
    const val DRM_MODE = "{{DRM_MODE}}"

    const val MIME_TYPE_VTT = "text/vtt"
    const val MIME_TYPE_APPLICATION_TTML = "application/ttml+xml"
    const val XML = "XML"
    const val FMP4 = "FMP4"

    /**
     * Type codes stored in Template.type; the predicates below compare against them, and
     * ENTITY_FILTER has no prebuilt template here.
     */
    const val SPL = 1
    const val HLS = 2
    const val SUBS_CONTAINER = 3
    const val ENTITY_FILTER = 4

    /**
     * ISplRequest treats a link as complete when, after trailing commas are trimmed, it ends with
     * "<version>,<ending>" for any of these, ignoring case.
     */
    val SPL_ENDINGS: List<String> = listOf(
        VOD_VAL,
        EVENT_VAL,
        LIVE_VAL,
        SA,
        SAV
    )

    @JvmStatic
    val AUDIO: ITemplate = Template(HLS_MODE_TEMPLATE, SA, SPL)
    @JvmStatic
    val AUDIO_VIDEO: ITemplate = Template(HLS_MODE_TEMPLATE, SAV, SPL)
    @JvmStatic
    val DRM_WIDEVINE_CENC: ITemplate = Template(DRM_MODE, "we", HLS)
    @JvmStatic
    val DRM_WIDEVINE_CBCS: ITemplate = Template(DRM_MODE, "wb", HLS)
    /**
     * EVENT pairs key VOD_VAL with value EVENT_VAL, and VOD below pairs the reverse.
     */
    @JvmStatic
    val EVENT: ITemplate = Template(VOD_VAL, EVENT_VAL, HLS)
    @JvmStatic
    val VOD: ITemplate = Template(LIVE_VAL, VOD_VAL, HLS)
    val CONTAINER_FMP4: ITemplate = Template(CONTAINER_TEMPLATE, FMP4, SUBS_CONTAINER)
    val CONTAINER_XML: ITemplate = Template(CONTAINER_TEMPLATE, XML, SUBS_CONTAINER)

    @JvmStatic
    val isHlsTemplate: (ITemplate) -> Boolean = { it.type == HLS }
    @JvmStatic
    val isSplTemplate: (ITemplate) -> Boolean = { it.type == SPL }
    @JvmStatic
    val isEntityFilterTemplate: (ITemplate) -> Boolean = { it.type == ENTITY_FILTER }
    @JvmStatic
    val isContainerTemplate: (ITemplate) -> Boolean = { it.type == SUBS_CONTAINER }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Types

    @Retention(AnnotationRetention.SOURCE)
    annotation class MimeTypes

    data class Template(
        override val key: String,
        override val value: String,
        @get:Types
        override val type: Int
    ) : ITemplate {

        /**
         * Compares the same three fields as the generated data-class equality, so the generated
         * hashCode stays consistent with it.
         */
        override fun equals(other: Any?): Boolean =
            other is Template && key == other.key && value == other.value && type == other.type
    }
}
