/*
 * Dims a list item whose document the current user has already visited. It looks up a visited
 * record by document uid and user id in the local database. The item view's alpha then comes from
 * a dimension resource, or is fully opaque when no record exists.
 */
package app.visited

import androidx.core.content.res.ResourcesCompat

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.VisitedDatabase
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.user.SznUserProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VisitedLoadCoroutine(
    private val holder: BaseViewHolder<*>,
    private val doc: Document
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currUserId = SznUserProvider.getInstance(holder.itemView.context).getUserId()

        val dao = VisitedDatabase.getInstance(holder.itemView.context)
            .visitedDao()
        val visited = dao.getVisited(doc.uid, currUserId)

        // The database lookup stays on the calling dispatcher, and only the view change moves to
        // Main, since views are touched on the main thread.
        withContext(Dispatchers.Main) {
            holder.itemView.alpha =
                if (visited != null) {
                    ResourcesCompat.getFloat(holder.itemView.resources, cz.obrirel.torvelor.R.dimen.visited_item_alpha)
                } else {
                    1f
                }
        }
    }
}
