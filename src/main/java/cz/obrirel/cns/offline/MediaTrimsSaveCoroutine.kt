/*
 * For one medium of a document, works through the trims the medium requests plus those passed in.
 * A trim not yet in the media table gets a display-sized URL and is saved through OfflineManager.
 * When that yields no trim, the trim's id is linked to the document instead. Nothing is done while
 * the network is unavailable.
 */
package cz.obrirel.cns.offline

import android.database.SQLException

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.util.CommonUtil

internal class MediaTrimsSaveCoroutine (
    private val downloader: DocumentDownloader,
    private val media: Media,
    private val trims: Array<WrapDownloadableTrim>,
    private val documentKey: String
) {
    suspend fun run() {
        val context = downloader.context
        val db = ArticlesDatabase.getInstance(context)
        val allTrims = media.requestedTrims + trims

        for (trimWrapped in allTrims) {
            val trimType = trimWrapped.trimType
            val dbMedium = db.mediaDao().getMedium(MediaMap.getIdWithTrim(media.uid.toString(), trimType.type))
            // A stored medium leaves trim null, so the branch below links it instead of
            // downloading it again.
            val trim = if (dbMedium != null) {
                null
            } else {
                val url = media.trims?.get(trimType)
                media.resizeDisplayMaxWidth(context, url, trimWrapped.landscapeRequired)
            }
            if (CommonUtil.isNetworkAvailable(context)) {
                if (trim != null) {
                    OfflineManager.getInstance(context)
                        .saveImage(documentKey, media, trim, trimType.type, true)
                } else {
                    try {
                        db.documentMediaDao().upsert(documentKey, MediaMap.getIdWithTrim(media.uid.toString(), trimType.type))
                    } catch (e: SQLException) {
                        // A failed link is only logged, and the loop goes on with the next trim.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
