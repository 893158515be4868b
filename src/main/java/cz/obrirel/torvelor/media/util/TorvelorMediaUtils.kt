/*
 * Builds the click listeners that media lists and player controls use. Skip buttons record how far
 * playback got in stats before skipping. Playlist buttons add or remove an item for logged-in
 * users, or otherwise open a delayed login sheet. A shared holder listener opens the player or
 * asks before deleting downloaded media. ModelClickListener keeps a mutable linkedModel that
 * callers set before a click, and it hands that value to its action, even when it is null.
 */
package cz.obrirel.torvelor.media.util

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.bottomsheet.BottomSheetDialog

import cz.obrirel.cns.media.controls.IMediaClickableViewHolderListener
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.MediaActivity
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity
import cz.obrirel.torvelor.widget.TorvelorToast

object TorvelorMediaUtils {

    class ModelClickListener(val action: (IBaseMediaModel?) -> Unit) : View.OnClickListener {

        /**
         * Read at click time, so a rebound view only needs this field reassigned rather than a new
         * listener; null is passed to the action unchanged.
         */
        var linkedModel: IBaseMediaModel? = null

        override fun onClick(v: View?) {
            action.invoke(linkedModel)
        }
    }

    fun IMediaControl.createNextClickListener() = ModelClickListener { model ->
        mediaPlaybackManager?.apply {
            // Fraction of the item already played, e.g. position 30000 over duration 120000 gives
            // 0.25; with a zero duration the float division yields NaN or Infinity instead of
            // throwing.
            val positionPercent = position.toFloat() / duration
            TorvelorStatUtil.hitMediaNext(positionPercent)
            // Nothing happens at all when mediaPlaybackManager is null; the stat is sent first so
            // it describes the item being left.
            skipToNext(model)
        }
    }

    fun IMediaControl.createPrevClickListener() = ModelClickListener { model ->
        mediaPlaybackManager?.apply {
            // Same fraction as for skipping forward, taken before the skip changes the current
            // position.
            val positionPercent = position.toFloat() / duration
            TorvelorStatUtil.hitMediaPrev(positionPercent)
            skipToPrevious(model)
        }
    }

    class PlaylistLoginClickButtonListener(
        val act: TorvelorUserActivity,
        val item: IBaseMediaModel,
        val titleRes: Int,
        val pA: TorvelorUtil.PendingLoginAction
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The login sheet is shown after a short delay
            v?.postDelayed({
                // The activity can close during the 300 ms delay, so no sheet is built for one
                // that is finishing or destroyed.
                if (act.isFinishing || act.isDestroyed) {
                    return@postDelayed
                }

                // A null sheet from the activity ends the click silently.
                val bottomSheetDialog = act.createBottomSheet(R.layout.login_dialog) ?: return@postDelayed

                val close: ImageView? = bottomSheetDialog.findViewById<ImageView>(R.id.close)
                close?.setOnClickListener {
                    bottomSheetDialog.dismiss()
                }

                val title: TextView? = bottomSheetDialog.findViewById<TextView>(R.id.login_title)
                title?.text = act.resources.getString(titleRes)

                val loginButton = bottomSheetDialog.findViewById<Button>(R.id.login)
                loginButton?.setOnClickListener {
                    // The action and a one-item list are stored on the activity before login
                    // starts, so they are still there to run once login returns.
                    act.pendingAction = pA
                    act.pendingPlaylistItem = mutableListOf(item)

                    SznUserProvider.getInstance(act).login(
                        act,
                        act.resources.getString(R.string.auth_scope),
                        CnsUtil.getAuthThemeMode(act),
                        "playlist_add"
                    )
                }

                bottomSheetDialog.show()
            }, 300L)
        }
    }

    /**
     * Whether the item is already in the playlist is decided once, by matching mediaId, when the
     * listener is built; e.g. if it is found, every later click removes it. The listener must be
     * rebuilt to switch between adding and removing.
     */
    fun getPlaylistButtonClickListener(act: TorvelorUserActivity, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener {
        return if (isLogin) {
            val manager = act.mediaPlaybackManager
            val previous = manager?.getUserPlaylist()?.find { it?.mediaId == item.mediaId }

            if (previous != null) {
                TorvelorUtil.DelayedClickListener {
                    manager?.removeFromPlaylist(item)
                    TorvelorToast.showText(act, R.string.playlist_podcast_removed, 0)
                }
            } else {
                TorvelorUtil.DelayedClickListener {
                    manager?.addToPlaylist(item)
                    TorvelorToast.showText(act, R.string.playlist_podcast_added, 0)
                }
            }
        } else {
            // Without login, the click only offers the login sheet, with the save action kept
            // pending.
            PlaylistLoginClickButtonListener(act, item, R.string.login_add_media_text, TorvelorUtil.PendingLoginAction.SAVE_ACTION)
        }
    }

    class MediaClickableViewHolderListener : IMediaClickableViewHolderListener {

        override fun onHolderClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel, repeatQueue: Boolean) {
            val activity = holder.itemView.getActivity() ?: return

            // Falls back to MediaPlaybackContext.NONE when the provider returns nothing.
            val context = holder.contextQueueProvider.get()?.mediaPlaybackContext ?: MediaPlaybackContext.NONE
            // Null when the holder has no model or the provider is empty; the later safe cast also
            // gives null for a queue that is not an ArrayList.
            val mediaQueue = holder.mediaModel?.let { holder.contextQueueProvider.get()?.getMediaQueue(it) }

            MediaActivity.startActivity(
                activity,
                MediaActivity.StartingPoint.PLAYER,
                item,
                mediaQueue as? ArrayList<IBaseMediaModel>,
                context,
                repeatQueue
            )
        }

        override fun onDeleteMediaClick(holder: MediaControllingViewHolder<*>, item: IBaseMediaModel) {
            val manager = holder.mediaPlaybackManager ?: return
            val context = holder.itemView.context
            val view = View.inflate(context, R.layout.media_delete_dialog, null)
            val dialog = AlertDialog.Builder(context)
                .setView(view)
                .create()

            view.findViewById<TextView>(R.id.close).setOnClickListener { cancelDeleteMedia(dialog, it) }
            view.findViewById<TextView>(R.id.delete).setOnClickListener { confirmDeleteMedia(manager, item, dialog, it) }
            dialog.show()
        }

        internal fun confirmDeleteMedia(manager: IMediaPlaybackManager, model: IBaseMediaModel, dialog: AlertDialog, view: View) {
            // The item must be an IDownloadableMediaModel, or this cast throws; the dialog is
            // dismissed only after the delete call returns.
            manager.deleteDownloadedMedia(model as IDownloadableMediaModel)
            dialog.dismiss()
        }

        private fun cancelDeleteMedia(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
    }

    /**
     * One stateless instance is shared by every caller of the getter below.
     */
    private val podcastHolderClickListener = MediaClickableViewHolderListener()

    fun getPodcastHolderClickListener() = podcastHolderClickListener
}
