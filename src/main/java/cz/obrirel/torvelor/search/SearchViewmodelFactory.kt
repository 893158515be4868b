/*
 * Creates SearchViewmodel instances, keeping one shared instance in the companion across all
 * factories until clearSvm drops it. Each create call reapplies this factory's query, lifecycle
 * owner and triggerObservers to that instance, so the settings of the latest factory used win.
 */
package cz.obrirel.torvelor.search

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class SearchViewmodelFactory(private val app: Application, own: LifecycleOwner, private val query: String?, private val triggerObservers: Boolean) : ViewModelProvider.Factory {

    companion object {
        private var instance: SearchViewmodel? = null

        fun clearSvm() {
            instance = null
        }
    }

    /**
     * The owner is held weakly; once it has been collected, the view model receives a null owner.
     */
    private val ownerRef = WeakReference(own)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            modelClass.isAssignableFrom(SearchViewmodel::class.java) -> {
                if (instance == null) {
                    instance = SearchViewmodel(app, ownerRef.get(), query).apply {
                        this.triggerObservers = this@SearchViewmodelFactory.triggerObservers
                    }
                }
                instance?.query = query
                instance?.lifecycleOwner = WeakReference(ownerRef.get())
                instance?.triggerObservers = this@SearchViewmodelFactory.triggerObservers
                return instance as T
            }
            else -> {
                // Only SearchViewmodel or one of its supertypes passes the check above; any other
                // class ends here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
