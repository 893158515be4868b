/*
 * Turns a click on a media download row into one of three requests on the wrapped media: start,
 * resume or delete, chosen by the action code fixed at construction.
 */
package app.offline

import android.view.View
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.offline.model.MediaDownloadWrap

class MediaActionClickListener(
        private val holder: OfflineMediaControllingViewHolder<*>,
        private val download: MediaDownloadWrap,
        private val action: Int
) : View.OnClickListener {
    // 0 downloads, 3 resumes; every other action code requests deletion
    override fun onClick(v: View?) {
        // Each branch goes through a nullable holder member, so a holder with no playback manager
        // or click listener makes the click do nothing.
        when (action) {
            0 -> holder.mediaPlaybackManager?.downloadMedia(download.media)
            1 -> holder.clickListener?.onDeleteMediaClick(holder, download.media)
            2 -> holder.clickListener?.onDeleteMediaClick(holder, download.media)
            3 -> holder.mediaPlaybackManager?.resumeDownload(download.media)
            else -> holder.clickListener?.onDeleteMediaClick(holder, download.media)
        }
    }
}
