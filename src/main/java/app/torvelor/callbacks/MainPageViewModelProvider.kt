/*
 * Supplier returning the activity's TorvelorMainPageViewmodel, created through a factory built
 * from the application and registered with the timeline manager before it is returned.
 */
package app.torvelor.callbacks

import androidx.lifecycle.ViewModelProvider
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel
import cz.obrirel.torvelor.viewmodel.factory.TorvelorMainPageViewmodelFactory

class MainPageViewModelProvider(
        private val activity: MainActivity
) : () -> Any {

    override fun invoke(): TorvelorMainPageViewmodel {
        val application = activity.application
        return ViewModelProvider(activity, TorvelorMainPageViewmodelFactory(application))
                .get(TorvelorMainPageViewmodel::class.java)
                .apply {
                    // This runs on every invoke, even when ViewModelProvider hands back an
                    // existing instance.
                    activity.torvelorApplication.timelineManager.setTimelineVM(this)
                }
    }
}
