/*
 * Loads the timeline stored for one section id from the sections database, reached through the
 * manager's context.
 */
package app.offline

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

class LoadTimeline(private val manager: OfflineManager, private val sectionId: String) {
    suspend operator fun invoke() = SectionsDatabase.getInstance(manager.context).timelineDao().getTimeline(sectionId)
}
