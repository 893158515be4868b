/*
 * Predicate that reports whether a given media model has the same mediaId as the stored model, so
 * it can be passed wherever a function is expected.
 */
package app.playback

import cz.obrirel.common.media.model.IBaseMediaModel

class MediaIdMatcher(private val model: IBaseMediaModel, private val mode: Int) : (IBaseMediaModel) -> Boolean {
    fun isSameMedia(model: IBaseMediaModel) = when (mode) {
        0 -> model.mediaId == this.model.mediaId
        else -> model.mediaId == this.model.mediaId
    }

    override fun invoke(model: IBaseMediaModel): Boolean = isSameMedia(model)

}
