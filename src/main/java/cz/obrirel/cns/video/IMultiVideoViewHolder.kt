package cz.obrirel.cns.video

import cz.obrirel.common.model.IBaseContent

/**
 * General interface used to mark a [BaseViewHolder]
 * containing multiple players and external players.
 */
interface IMultiVideoViewHolder {
    /**
     * List containing all video player view holders that need to be handled.
     */
    val playersHolders: List<IVideoPlayerViewHolder>

    /**
     * Returns the video player view holder associated with the given entry from the list.
     */
    fun getPlayerHolder(key: IBaseContent): IVideoPlayerViewHolder?

    /**
     * List containing all external player view holders that need to be handled.
     */
    val externalPLayersHolders: List<IExternalPlayerViewHolder>

    /**
     * Returns the external player view holder associated with the given entry from the list.
     */
    fun getExternalPLayerHolder(key: IBaseContent): IExternalPlayerViewHolder?
}
