package cz.obrirel.common.media.manager

import android.support.v4.media.session.MediaSessionCompat

/**
 * Exposes the session token so that other MediaControllers can connect to this session.
 */
interface IMediaSessionToken {
    /**
     * Returns MediaSessionCompat.Token for using as other MediaControllers
     */
    fun getMediaSessionToken(): MediaSessionCompat.Token
}
