package media

import cz.obrirel.common.media.offline.MediaProgressManager

/**
 *  Záznam s nulovým postupem, dokončený podle délky, se při zrušení příznaku dokončení smaže,
 *  jinak se pouze aktualizuje příznak dokončení.
 */
suspend fun MediaProgressManager.finishedStateRefresh(
    userId: String,
    mediaId: String,
    finished: Boolean
) {
    val entity = getByMediaId(userId, mediaId)
    // A missing entity never deletes; a row stays unless progress is zero, finished by duration
    // and finished is false.
    val shouldDelete = entity != null && entity.progress == 0L && entity.isFinishedByDuration && finished.not()
    if (shouldDelete) {
        db.mediaProgressDao()!!.deleteUserMediaProgress(userId, mediaId)
    } else {
        // Also runs when no entity exists, so the update may change no row.
        db.mediaProgressDao()!!.updateFinishedState(userId, mediaId, finished)
    }
}
