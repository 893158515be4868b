/*
 * Stands for a failed SPL result that holds only an optional message; the link and every content
 * property are null, and it reports neither success nor redirect.
 */
package cz.obrirel.spl.model

data class SplErrorModel(val msg: String?) : ISplModel {

    override val link: String?
        get() = null

    override val hlsFmp4Qualities: Set<ISplModel.IQuality>?
        get() = null

    override val hlsQualities: Set<ISplModel.IQuality>?
        get() = null

    override val mp4s: Set<ISplModel.IMp4>?
        get() = null

    override val sprite: ISplModel.ISprite?
        get() = null

    override val subtitles: Set<ISplModel.ISubtitles>?
        get() = null

    override val isRedirect: Boolean
        get() = false

    override val isSuccess: Boolean
        get() = false
}
