/*
 * Callback that receives an IMediaPlaybackManager; the handling-screen property is null unless an
 * implementer overrides it.
 */
package cz.obrirel.common.media.manager

import cz.obrirel.common.media.service.IMediaServiceHandlingScreen

interface IMediaManagerListener {
    fun onMediaManagerReady(mediaPlaybackManager: IMediaPlaybackManager)
    val registrationMediaHandlingScreen: IMediaServiceHandlingScreen?
        get() = null
}
