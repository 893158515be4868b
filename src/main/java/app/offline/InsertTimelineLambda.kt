/*
 * Passes the article id, section id and JSON, in that order, to insert on the timeline DAO of the
 * sections database.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

import org.json.JSONObject

val INSERT_TIMELINE: suspend OfflineManager.(String, String, JSONObject) -> Unit = { articleId, sectionId, json ->
    SectionsDatabase.getInstance(context).timelineDao().insert(articleId, sectionId, json)
}
