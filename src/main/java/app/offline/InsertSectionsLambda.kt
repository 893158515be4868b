package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

/**
 * Both lists go to the DAO in a single call, timelines first.
 */
val INSERT_ALL_SECTIONS: suspend OfflineManager.(List<Any>, List<Any>) -> Unit = { timelines, sections ->
    SectionsDatabase.getInstance(context).sectionDao().insertAll(timelines, sections)
}
