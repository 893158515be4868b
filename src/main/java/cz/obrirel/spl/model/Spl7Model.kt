/*
 * Carries the data of a version 7 SPL answer as an ISplModel. DRM, subtitles and the seek sprite
 * are held as given, while the playlist link is rebuilt on each read from splLocation and
 * plsUrlTempl. Quality and mp4 sets are always null, and the model always reports success and
 * never a redirect.
 */
package cz.obrirel.spl.model

import cz.obrirel.spl.SplUtils
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL

data class Spl7Model(
    override val drm: DRM?,
    val splLocation: String,
    val plsUrlTempl: String,
    val drmModes: List<String>,
    val seekSprite: ISplModel.ISprite?,
    val seekSpriteV2JSON: JSONObject?,
    override val subtitles: Set<ISplModel.ISubtitles>?
) : ISplModel {

    companion object {
        const val VERSION = 7
    }

    data class DRM(override val widevine: String?) : ISplModel.IDrm

    data class SubtitlesModel @Throws(MalformedURLException::class) constructor(
        val splUrl: URL,
        private val relativeLink: String?,
        val type: String?,
        override val language: String?,
        override val name: String?,
        override val mimeType: String?
    ) : ISplModel.ISubtitles {
        // Resolved against the SPL location once, at construction
        override val link: String = URL(splUrl, relativeLink).toString()
    }

    /**
     * Because urls is a var, replacing it changes this data class's equals and hashCode.
     */
    data class SeekSpriteV2(
        override val columns: Int,
        override val rows: Int,
        override val frameDuration: Int,
        override val frameWidth: Int,
        override val frameHeight: Int,
        override var urls: List<URL>,
        override val spriteV2Config: JSONObject?,
        val templatedPreviewUrl: String
    ) : ISplModel.ISprite

    override val hlsFmp4Qualities: Set<ISplModel.IQuality>?
        get() = null

    override val hlsQualities: Set<ISplModel.IQuality>?
        get() = null

    override val mp4s: Set<ISplModel.IMp4>?
        get() = null

    override val sprite: ISplModel.ISprite?
        get() = seekSprite

    /**
     * Resolved on every read and not cached, so a malformed template fails here rather than at
     * construction.
     */
    override val link: String
        get() = URL(URL(SplUtils.schemed(splLocation)), plsUrlTempl).toString()

    override val isRedirect: Boolean
        get() = false

    override val isSuccess: Boolean
        get() = true
}
