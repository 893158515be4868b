/*
 * Declares, as interfaces only, what a parsed playback source offers: a main link, HLS and
 * fragmented-MP4 quality sets, progressive MP4 files, a frame sprite sheet, subtitle tracks,
 * optional Widevine data, and success and redirect flags.
 */
package cz.obrirel.spl.model

import org.json.JSONObject
import java.net.URL

interface ISplModel {
    // Common
    val link: String?

    // HLS
    val hlsQualities: Set<IQuality>?
    val hlsFmp4Qualities: Set<IQuality>?

    // MP4
    val mp4s: Set<IMp4>?

    // Common
    val sprite: ISprite?
    val subtitles: Set<ISubtitles>?

    // Widevine
    val drm: IDrm? get() = null

    val isSuccess: Boolean
    val isRedirect: Boolean

    interface IQuality : Comparable<IQuality> {
        val label: String?
        val bandwidth: Int
    }

    interface IMp4 : Comparable<IMp4> {
        val quality: IQuality
        val link: String
    }

    interface ISprite {
        val columns: Int
        val rows: Int
        val frameDuration: Int
        val frameWidth: Int
        val frameHeight: Int
        /**
         * Declared var, unlike the other sprite fields, so the URL list can be replaced after
         * construction.
         */
        var urls: List<URL>
        val spriteV2Config: JSONObject?
    }

    interface ISubtitles {
        val link: String
        val mimeType: String?
        val name: String?
        val language: String?
    }

    interface IDrm {
        val widevine: String?
    }

}
