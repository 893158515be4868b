/*
 * Supplies a context, lifecycle owner and playback manager, plus requests to reload browser roots
 * for given parent IDs and to refresh custom playback actions.
 */
package cz.obrirel.common.media.browsing

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import cz.obrirel.common.media.manager.IMediaPlaybackManager

interface IMediaBrowsingHandler {

    val context: Context

    val lifecycleOwner: LifecycleOwner

    val mediaManager: IMediaPlaybackManager

    fun reloadMediaBrowserRoots(vararg parentIds: String)

    fun refreshCustomPlaybackActions()
}
