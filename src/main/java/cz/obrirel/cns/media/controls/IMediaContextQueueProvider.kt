package cz.obrirel.cns.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext

/**
 * Supplies the queue and playback context that media holders use when an item is played.
 */
interface IMediaContextQueueProvider {


    /**
     * Callback used to get list of media correlated with given [item].
     *
     * @param[item] Media associated with [MediaControllingViewHolder].
     *
     * @return List of media correlated with given [item]
     */
    fun getMediaQueue(item: IBaseMediaModel): List<IBaseMediaModel>

    /**
     * Callback used to get current [IMediaPlaybackContext]
     */
    val mediaPlaybackContext: IMediaPlaybackContext

}
