package cz.obrirel.cns.media.controls

import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Receives clicks on media view holders; each callback gets the holder and its media item.
 */
interface IMediaClickableViewHolderListener {

    /**
     * Callback called when [MediaControllingViewHolder] item is clicked.
     *
     * @param[holder] The view holder with which the click occured.
     * @param[item] Media associated with the [MediaControllingViewHolder].
     */
    fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel) {

        // The two-argument click never repeats the queue; implementers only supply the
        // three-argument form.
        onHolderClick(holder, item, false)
    }

    /**
     * Callback called when [MediaControllingViewHolder] item is clicked.
     *
     * @param[holder] The view holder with which the click occured.
     * @param[item] Media associated with the [MediaControllingViewHolder].
     * @param[repeatQueue] Flag for wheter updating current queue with [item]'s queue.
     */

    fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel,repeatQueue : Boolean)

    /**
     * Callback called when delete of the [MediaControllingViewHolder]'s media is clicked.
     *
     * @param[holder] The view holder with which the click occured.
     * @param[item] Media associated with the [MediaControllingViewHolder].
     */
    fun onDeleteMediaClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel)
}
