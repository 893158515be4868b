/*
 * Returns every section row as stored, from the sections database obtained through the manager's
 * context on each call.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

class LoadAllSections(private val manager: OfflineManager) {
    suspend operator fun invoke() = SectionsDatabase.getInstance(manager.context).sectionDao().getAllSectionsRaw()
}
