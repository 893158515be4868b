/*
 * Process-wide singleton that wraps the OfflineManager. Callers get it through getInstance and
 * then work through the single inner OfflineDb that getOfflineDbOpen returns. Each OfflineDb
 * method is a suspending call: it either invokes an extension operation on the manager or builds a
 * loader or clearer around the manager and runs it. All reads and deletes therefore go through the
 * one manager taken at creation.
 */
package cz.obrirel.cns.offline

import android.content.Context

import app.offline.DELETE_ALL_SECTIONS
import app.offline.DELETE_OLDER_VISITED
import app.offline.GET_ALL_SECTIONS
import app.offline.LoadAllSections
import app.offline.LoadTimeline
import app.offline.LoadTimelineRawJson
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.model.Timeline

import org.json.JSONObject

/**
 * The reads and deletes of the offline store (sections, timelines, bookmarks, visited articles)
 * that OfflineManager hands on.
 */
class OfflineDbManagerNew private constructor(private val manager: OfflineManager) {

    /**
     * Inner, so every method reaches the enclosing manager; only one is created, and it is kept in
     * db.
     */
    inner class OfflineDb {
        suspend fun deleteSections() = manager.DELETE_ALL_SECTIONS()

        suspend fun getSections(): List<Section> = manager.GET_ALL_SECTIONS()

        suspend fun getSectionsRaw(): List<JSONObject> = LoadAllSections(manager)()

        /**
         * A null id returns null without touching the store; otherwise the loader built for that
         * id is invoked.
         */
        suspend fun getTimeline(id: String?): Timeline? = id?.let { LoadTimeline(manager, it)() }

        /**
         * Same null rule as getTimeline, but the timeline is returned as unparsed JSON text.
         */
        suspend fun getTimelineRawJson(id: String?): String? = id?.let { LoadTimelineRawJson(manager, it)() }

        /**
         * Deletes the articles bookmarked by [userId] with their images; nothing without a user.
         */
        suspend fun deleteBookmarked(userId: String?) {
            userId?.let { BookmarkCacheClearer(manager, it).run() }
        }

        suspend fun deleteOlderVisitedDocuments(relativeMillis: Long) = manager.DELETE_OLDER_VISITED(relativeMillis)
    }

    private val db = OfflineDb()

    fun getOfflineDbOpen(): OfflineDb = db

    companion object {
        @Volatile
        private var instance: OfflineDbManagerNew? = null

        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second check inside synchronized keeps two racing threads from creating two instances.
         * The manager is fetched only on first creation, so contexts passed later are not used.
         */
        fun getInstance(context: Context): OfflineDbManagerNew =
            instance ?: synchronized(this) {
                instance ?: OfflineDbManagerNew(OfflineManager.getInstance(context)).also { instance = it }
            }
    }
}
