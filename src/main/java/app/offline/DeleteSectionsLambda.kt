/*
 * Clears every stored section from the sections database obtained through the manager's context.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

val DELETE_ALL_SECTIONS: suspend OfflineManager.() -> Unit = {
    SectionsDatabase.getInstance(context).sectionDao().deleteAll()
}
