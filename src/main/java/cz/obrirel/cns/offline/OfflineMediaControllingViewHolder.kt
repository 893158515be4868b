/*
 * Binds a media row's playlist and download buttons to live data for its current item. On each
 * bind, bindMedia hands the model to observePlaylist and, for downloadable items, to
 * observeDownloads. Each of these swaps its LiveData only when the media id changes, detaching the
 * old observers from the hosting activity first. Emissions flow into refreshPlaylistState and
 * refreshDownloadState, which set button state and attach click listeners. Subclasses supply the
 * playlist listener and may provide the buttons, which are null by default.
 */
package cz.obrirel.cns.offline

import android.view.View
import app.offline.MediaActionClickListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.user.SznUserProvider

abstract class OfflineMediaControllingViewHolder<T : IModelWrapper<IBaseMediaModel>> constructor(itemView: View) : MediaControllingViewHolder<T>(itemView) {


    open val playlistButton: View? = null
    open val downloadButton: MediaDownloadStateButton? = null

    /**
     * These hold the item currently observed and start as empty MutableLiveData, so the first bind
     * finds no value and subscribes, unless mediaId is itself null.
     */
    var downloadsLD: LiveData<MediaDownloadWrap> = MutableLiveData()
    var playlistLD: LiveData<MediaOfflineWrap?> = MutableLiveData()


    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)
        // Playlist observation uses mediaModel as it stands after super.bindMedia, not item, and
        // binding fails with IllegalStateException when mediaModel is null.
        mediaModel?.let{ model ->
            observePlaylist(model)
        }?: throw IllegalStateException("Media model is null")

        // Items that are not downloadable leave the previous download observation in place.
        if (item is IDownloadableMediaModel) {
            observeDownloads(item as IDownloadableMediaModel)
        }
    }

    abstract fun getPlaylistButtonClickListener(view: View, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener

    open fun observeDownloads(item: IDownloadableMediaModel) {
        // Rebinding the same item keeps the existing subscription; the guard passes only when the
        // last emitted value belongs to another media id or nothing was emitted.
        if (downloadsLD.value?.media?.mediaId != item.mediaId) {
            // The screen's activity must be an AppCompatActivity, because it is the lifecycle
            // owner; the cast throws otherwise.
            val activity = mediaHandlingScreen?.mediaBindingActivity as AppCompatActivity
            // Detaching the old LiveData before replacing it stops a recycled holder from
            // receiving another item's updates.
            downloadsLD.removeObservers(activity)
            downloadsLD = MediaDownloadsManager.getInstance(activity).getDownloadsObservableByMediaId(item.mediaId)
            // "Not downloaded" right away: the observable emits only once the item has a download row.
            refreshDownloadState(MediaDownloadWrap(item))
            downloadsLD.observe(activity, Observer {
                // No download row (null) means the item is not downloaded.
                refreshDownloadState(it ?: MediaDownloadWrap(item))
            })
        }
    }

    open fun observePlaylist(item: IBaseMediaModel) {
        // The value is null while the item is not in the playlist, so such items resubscribe on
        // every bind.
        if (playlistLD.value?.media?.mediaId != item.mediaId) {
            val activity = mediaHandlingScreen?.mediaBindingActivity as AppCompatActivity
            playlistLD.removeObservers(activity)
            playlistLD = MediaPlaylistManager.getInstance(activity).getCurrentUserPlaylistObservableByMediaId(item.mediaId)
            refreshPlaylistState(item, false)
            playlistLD.observe(activity, Observer {
                // A non-null emission means the item is in the current user's playlist.
                refreshPlaylistState(item, it!=null)
            })
        }
    }

    open fun refreshDownloadState(download: MediaDownloadWrap) {
        // State is written before the branch, so a state not matched below updates the button but
        // keeps its previous click listener.
        downloadButton?.state = download.downloadState
        when (download.downloadState) {
            2 -> {
                //show downloaded icon on button
                downloadButton?:return
                downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_DOWNLOADED))
            }
            4 -> {
                //show try tomorrow icon on button
                downloadButton?:return
                downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_TRY_AGAIN))
            }
            3 -> {
                // show progress icon on button
               downloadButton?.setProgress(download.downloadProgressPct)
               downloadButton?:return
               downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_IN_PROGRESS))
            }
            1 -> {
                // show not downloaded icon on button
                downloadButton?:return
                downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_NOT_DOWNLOADED))
            }
            5 -> {
                // show progress icon on button
                downloadButton?.setProgress(download.downloadProgressPct)
                downloadButton?:return
                downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_IN_QUEUE))
            }
            6 -> {
                // show offline icon on button
                downloadButton?:return
                downloadButton?.setOnClickListener(MediaActionClickListener(this, download, MediaDownloadsConstants.MEDIA_ACTION_NOT_DOWNLOADED))
            }
        }
    }

    open fun refreshPlaylistState(item: IBaseMediaModel, inPlaylist: Boolean) {
        if ( playlistButton != null) {
            val context = playlistButton!!.context
            val isUserLoggedIn = SznUserProvider.getInstance(context).isLoggedIn()
            // The button is selected only when the item is in the playlist and the user is logged
            // in, while the listener's login flag comes from userLD having a value.
            playlistButton?.isSelected = inPlaylist && isUserLoggedIn
            playlistButton?.setOnClickListener(getPlaylistButtonClickListener(itemView, item, SznUserProvider.getInstance(context).userLD.value != null))
        }
    }

    companion object {
        private val defaultState = 0
    }
}
