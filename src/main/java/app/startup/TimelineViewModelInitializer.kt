package app.startup

import androidx.lifecycle.ViewModelProvider

import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.viewmodel.TorvelorTimelineManagerViewmodel
import cz.obrirel.torvelor.viewmodel.factory.TorvelorTimelineManagerViewmodelFactory

/**
 * Returns a supplier lambda, so the view model is obtained only when that lambda is invoked and
 * not when this function runs. With the application as the store owner, every invocation after the
 * first returns the same cached instance.
 */
fun initializeTimelineViewModel(application: TorvelorApplication): () -> TorvelorTimelineManagerViewmodel {
    return {
        ViewModelProvider(
            application,
            TorvelorTimelineManagerViewmodelFactory(application)
        ).get(TorvelorTimelineManagerViewmodel::class.java)
    }
}
