/*
 * Saves playback progress for one media model and user through the progress DAO, but only once the
 * position reaches the manager's minimum play time for the media type, or when playback is
 * completed.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager

class SaveMediaProgressLambda(
    private val manager: MediaProgressManager,
    private val model: IBaseMediaModel,
    private val position: Long,
    private val completed: Boolean,
    private val duration: Long,
    private val hasIntro: Boolean,
    private val userId: String,
) {
    suspend operator fun invoke() {
        val minTimeToPlay = manager.getMinimumTimePlayedByMediaType(model.mediaType)
        if (position >= minTimeToPlay || completed) {
            // Completed media store position 0 rather than the last position.
            val progress = if (completed) 0L else position
            // For example, type 1 with duration 600000 and an intro stores 580000.
            val mediaDuration =
                if (model.mediaType == 1) {
                    // leave out the 20 s intro when the media has one
                    duration - (if (hasIntro) 20_000L else 0L)
                } else {
                    duration
                }
            manager.db.mediaProgressDao()!!.upsert(userId, model, progress, completed, mediaDuration)
            manager.TAG
            model.mediaId
        } else {
            manager.TAG
        }
    }
}
