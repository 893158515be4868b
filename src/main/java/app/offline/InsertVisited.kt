/*
 * Inserts one visited entry of page id, URL and title, passing null URL or title straight through,
 * into the visited database from the manager's context.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.VisitedDatabase

class InsertVisited(private val manager: OfflineManager, private val pageId: Int, private val url: String?, private val title: String?) {
    suspend operator fun invoke() {
        VisitedDatabase.getInstance(manager.context).visitedDao().insert(pageId, url, title)
    }
}
