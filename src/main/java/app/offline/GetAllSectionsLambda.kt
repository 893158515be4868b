/*
 * Reads every section from the sections database for the manager's context and returns them as a
 * list.
 */
package app.offline

import cz.obrirel.cns.model.Section
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

val GET_ALL_SECTIONS: suspend OfflineManager.() -> List<Section> = {
    SectionsDatabase.getInstance(context).sectionDao().getAllSections()
}
