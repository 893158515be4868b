/*
 * Holds a parsed version-6 SPL response with DRM data, the SPL location, a playlist URL template
 * and optional seek sprite data. It fulfils ISplModel by deriving its link from the location and
 * template, exposing seekSprite as sprite, and returning fixed values for every other member.
 */
package cz.obrirel.spl.model

import cz.obrirel.spl.SplUtils
import java.net.URL
import org.json.JSONObject

data class Spl6Model(
    override val drm: DRM?,
    val splLocation: String,
    val plsUrlTempl: String,

    val drmModes: List<String>,
    val seekSprite: ISplModel.ISprite?,
    val seekSpriteV2JSON: JSONObject?
) : ISplModel {

    companion object {
        const val VERSION = 6
    }

    data class DRM(
        override val widevine: String?
    ): ISplModel.IDrm

    /**
     * urls is the only var, so it can be replaced after construction.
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

    override val link: String get() {
        // playlist template resolved against the schemed SPL location
        return URL(URL(
            SplUtils.schemed(splLocation)
        ), plsUrlTempl).toString()
    }
    /**
     * The quality, mp4 and subtitle getters return null here, not empty sets.
     */
    override val hlsFmp4Qualities: Set<ISplModel.IQuality>? get() = null
    override val hlsQualities: Set<ISplModel.IQuality>? get() = null
    override val mp4s: Set<ISplModel.IMp4>? get() = null
    override val sprite: ISplModel.ISprite? get() = seekSprite
    override val subtitles: Set<ISplModel.ISubtitles>? get() = null
    override val isRedirect: Boolean get() = false
    override val isSuccess: Boolean get() = true
}
