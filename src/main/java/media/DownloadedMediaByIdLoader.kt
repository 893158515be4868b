/*
 * Looks up one downloaded media entry by its id in the downloads DAO.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

suspend fun MediaDownloadsManager.downloadedMediaByIdLoader(mediaId: String) = downloadsMediaDao.getMedia(mediaId)
