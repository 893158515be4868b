/*
 * Reads the current user id from the progress manager and passes it, with the model, position,
 * completion flag, duration and intro flag, to the manager's setUserProgress.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager

class SetUserProgressLambda(
    private val manager: MediaProgressManager,
    private val model: IBaseMediaModel,
    private val position: Long,
    private val completed: Boolean,
    private val duration: Long,
    private val hasIntro: Boolean,
) {
    suspend operator fun invoke() {
        val userId = manager.getCurrentUserId()
        manager.setUserProgress(userId, model, position, completed, duration, hasIntro)
    }
}
