/*
 * Asks the progress manager to request progress for a media model, but only when the current user
 * id is not "-1".
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager

class RequestProgressIfLoggedInLambda(
    private val manager: MediaProgressManager,
    private val model: IBaseMediaModel,
) {
    suspend operator fun invoke() {
        val userId = manager.getCurrentUserId()
        // A "-1" id skips the request.
        if (userId == "-1") {
            manager.TAG
            return
        } else {
            manager.requestProgressForMedia(model)
        }
    }
}
