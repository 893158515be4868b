/*
 * Supplies the bookmark activity's download timeline view model, created through its factory on
 * first request.
 */
package app.torvelor.callbacks

import androidx.lifecycle.ViewModelProvider
import cz.obrirel.torvelor.view.activity.BookmarkActivity
import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel
import cz.obrirel.torvelor.viewmodel.factory.TorvelorDownloadViewmodelFactory

class TimelineViewModelLambda(val activity: BookmarkActivity): () -> TorvelorDownloadTimelineViewmodel {

    /**
     * The provider is scoped to the activity, so repeated calls return the same instance while the
     * activity's view model store lives.
     */
    override fun invoke() =
        ViewModelProvider(
            activity,
            TorvelorDownloadViewmodelFactory(activity.application, "", 0)
        ).get(TorvelorDownloadTimelineViewmodel::class.java)
}
