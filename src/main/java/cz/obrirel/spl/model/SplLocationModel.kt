/*
 * Stands for a redirect result whose only data is the link to follow; every content property is
 * null, and both flags come from private fields that are always true.
 */
package cz.obrirel.spl.model

data class SplLocationModel(override val link: String?) : ISplModel {

    private val success: Boolean = true
    private val redirect: Boolean = true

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
        get() = redirect

    override val isSuccess: Boolean
        get() = success
}
