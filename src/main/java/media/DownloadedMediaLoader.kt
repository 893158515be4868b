/*
 * Returns the downloads DAO's getAll result as it is, with no filtering or mapping.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

suspend fun MediaDownloadsManager.downloadedMediaLoader() = downloadsMediaDao.getAll()
