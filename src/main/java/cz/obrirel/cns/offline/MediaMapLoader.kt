/*
 * Clears the shared MediaMap.mediaUris cache and refills it from all media records in the
 * database, mapping each uid to its path and skipping records with no path.
 */
package cz.obrirel.cns.offline

import android.content.Context

import cz.obrirel.cns.offline.db.ArticlesDatabase

internal class MediaMapLoader(
    private val context: Context
) {
    
    suspend fun run() {
        MediaMap.mediaUris.clear()
        val db = ArticlesDatabase.getInstance(context)
        val records = db.mediaDao().getAllMedia()
        for (record in records) {
            val key: String = record.uid
            val path: String? = record.path
            if (path != null) {
                MediaMap.mediaUris.put(key, path)
            }
        }
    }
}
