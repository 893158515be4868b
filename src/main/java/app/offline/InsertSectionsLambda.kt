/*
 * Passes the Section list and the JSON object list, in that order, to the section DAO's insertAll.
 */
package app.offline

import cz.obrirel.cns.model.Section
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import org.json.JSONObject

val INSERT_ALL_SECTIONS: suspend OfflineManager.(List<Section>, List<JSONObject>) -> Unit = { timelines, sections ->
    SectionsDatabase.getInstance(context).sectionDao().insertAll(timelines, sections)
}
