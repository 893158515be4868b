/*
 * Creates PodcastAllViewmodel for ViewModelProvider and hands it the application and a lifecycle
 * owner that is held only weakly; asking for any other class throws IllegalArgumentException.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.ref.WeakReference

class PodcastAllViewmodelFactory(
    private val app: Application,
    own: LifecycleOwner
) : ViewModelProvider.Factory {

    /**
     * Held weakly so the factory does not keep the owner alive.
     */
    private val oref: WeakReference<LifecycleOwner> = WeakReference(own)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PodcastAllViewmodel::class.java)) {
            // oref.get() returns null once the owner is collected, and the view model accepts a
            // null owner.
            return PodcastAllViewmodel(app, oref.get()).apply {
                lifecycleOwner = WeakReference(oref.get())
            } as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
