package cz.obrirel.cns.recycler.holder

import cz.obrirel.cns.model.Media

/**
 * Click callback for media create features
 */
interface IMediaClick {
    /**
     * Handle click of specific Media
     */
    fun onMediaClicked(media: Media)
}
