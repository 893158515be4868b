/*
 * Requests progress for every item in the list through requestProgressForList, except when the
 * current user id is "-1".
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun MediaProgressManager.progressListRequest(mediaList: List<IBaseMediaModel>) {
    val currentId = getCurrentUserId()
    if (currentId == "-1") {
        TAG
    } else {
        requestProgressForList(mediaList)
    }
}
