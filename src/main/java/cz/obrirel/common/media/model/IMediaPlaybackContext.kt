/*
 * Gives its playback context type and a nullable context lookup by type.
 */
package cz.obrirel.common.media.model

import cz.obrirel.common.media.MediaConstants

interface IMediaPlaybackContext {

    @MediaConstants.PlaybackContext
    fun type(): Int

    fun getPlaybackContext(@MediaConstants.PlaybackContext type: Int): IMediaPlaybackContext?
}
