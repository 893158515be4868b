/*
 * Removes visited entries older than the given Long, using the visited database for the manager's
 * context.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.VisitedDatabase

val DELETE_OLDER_VISITED: suspend OfflineManager.(Long) -> Unit = {
    VisitedDatabase.getInstance(context).visitedDao().deleteOlderThanRelative(it)
}
