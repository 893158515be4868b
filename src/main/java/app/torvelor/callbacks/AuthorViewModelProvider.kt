/*
 * Returns the TorvelorAuthorTimelineViewmodel scoped to the given activity. ViewModelProvider
 * hands back an existing instance on later calls, so the factory's author id, which may be null,
 * only takes effect when the view model is first created.
 */
package app.torvelor.callbacks

import androidx.lifecycle.ViewModelProvider
import cz.obrirel.torvelor.view.activity.AuthorTimelineActivity
import cz.obrirel.torvelor.viewmodel.TorvelorAuthorTimelineViewmodel
import cz.obrirel.torvelor.viewmodel.factory.TorvelorAuthorViewmodelFactory

class AuthorViewModelProvider(private val activity: AuthorTimelineActivity): () -> TorvelorAuthorTimelineViewmodel {
    override fun invoke(): TorvelorAuthorTimelineViewmodel {
        return ViewModelProvider(activity, TorvelorAuthorViewmodelFactory(activity.application, activity.author?.id))
            .get(TorvelorAuthorTimelineViewmodel::class.java)
    }
}
