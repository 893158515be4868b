/*
 * Creates MediaPlaylistViewmodel by reflection on its three-argument constructor. The owner and
 * manager are held weakly, so the factory does not keep them alive, and either may be null by the
 * time create runs.
 */
package cz.obrirel.torvelor.media.playlist.viewmodel

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.common.media.manager.IMediaPlaybackManager

import java.lang.ref.WeakReference

/**
 * Factory to create playlist viewmodel so we can pass the playback manager to construct the viewmodel
 */
class MediaPlaylistViewmodelFactory(
    val app: Application,
    owner: LifecycleOwner?,
    mediaManager: IMediaPlaybackManager?
) :
    ViewModelProvider.Factory {
    private val oRef = WeakReference(owner)
    private val mngRef = WeakReference(mediaManager)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for MediaPlaylistViewmodel or any of its supertypes. Any other requested
        // class throws.
        if (modelClass.isAssignableFrom(MediaPlaylistViewmodel::class.java)) {
            return MediaPlaylistViewmodel::class.java.getConstructor(
                Application::class.java,
                LifecycleOwner::class.java,
                IMediaPlaybackManager::class.java
            ).newInstance(app, oRef.get(), mngRef.get()) as T
        }

        throw IllegalArgumentException("ViewModel Not Found")
    }
}
