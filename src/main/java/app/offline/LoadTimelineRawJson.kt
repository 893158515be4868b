/*
 * Fetches the timeline of one section as an unparsed JSON string, or null when the DAO has none.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

class LoadTimelineRawJson(private val manager: OfflineManager, private val sectionId: String) {
    suspend operator fun invoke(): String? = SectionsDatabase.getInstance(manager.context).timelineDao().getTimelineRawJson(sectionId)
}
