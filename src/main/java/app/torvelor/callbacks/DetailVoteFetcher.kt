/*
 * Fetches a document's vote through the fragment's detail view model, stores it on the detail,
 * then passes that detail to the activity's checkLike.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.fragment.DetailFragment

class DetailVoteFetcher(
        private val detail: DocumentDetail,
        private val fragment: DetailFragment,
        private val activity: DetailActivity
) {
    suspend fun fetch() {
        detail.vote = fragment.detailVM.fetchVote(detail)
        activity.checkLike(detail)
    }
}
