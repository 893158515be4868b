/*
 * Holds one media file's attributes as parsed from VAST and classifies the file by MIME type
 * against fixed lists. isHls and isSpl look type up in MediaFileType. The class can be encoded
 * with kotlinx.serialization.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents a `MediaFile` element of a VAST `Linear` creative.
 */
@Serializable
class MediaFile {
    var id: String? = null
    var uri: String? = null
    var delivery: String? = null
    /** MIME type of the file, see [MediaFileType]. */
    var type: String? = null
    /**
     * These three are 0 when the attribute was missing or not an integer.
     */
    var width: Int = 0
    var height: Int = 0
    var bitrate: Int = 0
    var codec: String? = null
    var apiFramework: String? = null

    /**
     * Matching is exact and case-sensitive, so "application/x-mpegurl" is not HLS here, and a null
     * type is never HLS.
     */
    val isHls: Boolean
        get() = MediaFileType.HLS.types.contains(type)

    val isSpl: Boolean
        get() = MediaFileType.SPL.types.contains(type)

    enum class MediaFileType(val types: List<String>) {
        MP4(listOf("video/mp4", "application/mp4")),
        HLS(listOf("application/x-mpegURL", "application/vnd.apple.mpegurl", "audio/x-mpegurl")),
        SPL(listOf("application/vnd.seznam-cz.spl+json")),
        AUDIO_MPEG(listOf("audio/mpeg", "audio/mp3")),
    }
}
