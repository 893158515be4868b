/*
 * Bundles the context, media data provider and playback manager as read-only properties that an
 * implementer supplies.
 */
package cz.obrirel.common.media.browsing

import android.content.Context

import cz.obrirel.common.media.manager.MediaPlaybackManager

interface IMediaBrowsingDataLoaderInitializer {
    val context: Context
    val mediaDataProvider: MediaBrowsingDataProvider
    val mediaManager: MediaPlaybackManager
}
