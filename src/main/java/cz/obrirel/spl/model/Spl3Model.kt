/*
 * Implements the playback contract for format version 3, where stream and subtitle paths are
 * relative to the source URL and become absolute strings through java.net.URL resolution. The main
 * link and subtitle links are fixed at construction, while MP4 links are resolved on each read.
 */
package cz.obrirel.spl.model

import org.json.JSONObject
import java.net.URL

data class Spl3Model(
    val splUrl: URL,
    val splHlsLink: String?,
    override val hlsQualities: Set<ISplModel.IQuality>?,
    val splHlsFmp4Link: String?,
    override val hlsFmp4Qualities: Set<ISplModel.IQuality>?,
    override val mp4s: Set<ISplModel.IMp4>?,
    override val sprite: ISplModel.ISprite?,
    val duration: Long,
    override val subtitles: Set<ISplModel.ISubtitles>?
) : ISplModel {
    /**
     * Prefers the HLS playlist, then the fMP4 one, and stays null when neither path is present.
     */
    override val link: String? = when {
        null != splHlsLink -> URL(splUrl, splHlsLink).toString()
        null != splHlsFmp4Link -> URL(splUrl, splHlsFmp4Link).toString()
        else -> null
    }

    override val isRedirect: Boolean get() = false
    override val isSuccess: Boolean = true

    companion object {
        const val VERSION = 3
    }

    data class Mp4Model(
        val splUrl: URL?,
        val mp4Url: String?,
        override val quality: ISplModel.IQuality
    ) : ISplModel.IMp4 {
        /**
         * Compares by bandwidth only, so two entries with equal bandwidth rank as 0 whatever their
         * links.
         */
        override fun compareTo(other: ISplModel.IMp4): Int = quality.bandwidth.compareTo(other.quality.bandwidth)
        /**
         * With a null splUrl, mp4Url must be absolute, else URL construction throws
         * MalformedURLException.
         */
        override val link: String get() = URL(splUrl, mp4Url).toString()
    }

    data class QualityModel(override val label: String, override val bandwidth: Int) : ISplModel.IQuality {
        override fun compareTo(other: ISplModel.IQuality): Int = bandwidth.compareTo(other.bandwidth)
    }


    data class SpriteModel(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        override val spriteV2Config: JSONObject? = null
    ) : ISplModel.ISprite

    data class SubtitlesModel(
        val splUrl: URL,
        val relativeLink: String,
        override val language: String?,
        override val name: String?,
        override val mimeType: String?
    ) : ISplModel.ISubtitles {
        /**
         * Resolution happens in the constructor, so a relative link that cannot be resolved makes
         * creation fail.
         */
        override val link: String = URL(splUrl, relativeLink).toString()
    }

}
