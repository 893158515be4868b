/*
 * Connects a screen to MediaService through the custom binder. On connect it keeps the binder and
 * a weak reference to the playback manager, then calls the screen's afterBind. Unless the screen
 * links the mini player manually, its mini player control is registered as a manager listener and
 * toggled. Disconnect resets the binder, the manager reference and the bound flag.
 */
package cz.obrirel.common.media.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import cz.obrirel.common.media.manager.IMediaPlaybackManager

import java.lang.ref.WeakReference

/**
 * This is a service connection for media playback handling
 * It automatically tie miniplayer control to listen to media events from manager
 */
open class MediaServiceConnection(handlingScreen: IMediaServiceHandlingScreen) : ServiceConnection {

    var bound: Boolean = false
    var mediaBinder: MediaService.MediaBinder? = null
    val handlingScreen = WeakReference(handlingScreen)
    var mediaManager: WeakReference<IMediaPlaybackManager?> =
        WeakReference<IMediaPlaybackManager?>(null)

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // This cast throws if the bind returned any other binder, such as the browser binder
        // returned for SERVICE_INTERFACE.
        val binder = service as MediaService.MediaBinder
        this.mediaBinder = binder
        val mediaService = binder.getMediaService()
        this.mediaManager = WeakReference(mediaService?.mediaManager)
        handlingScreen.get()?.apply {
            afterBind()
            if (!linkMiniPlayerControlManually()) {
                this.getMiniPlayerControl()?.let {
                    mediaManager.get()?.addListener(it)
                    this.onMediaMiniPlayerToggle()
                }
            }
        }
        bound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        bound = false
        mediaBinder = null
        mediaManager = WeakReference<IMediaPlaybackManager?>(null)
    }

}
