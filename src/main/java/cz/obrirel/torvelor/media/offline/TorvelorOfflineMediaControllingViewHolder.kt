package cz.obrirel.torvelor.media.offline

import android.view.View
import androidx.annotation.ColorRes
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils
import cz.obrirel.torvelor.stat.TorvelorStatUtil
import cz.obrirel.torvelor.view.activity.TorvelorUserActivity

/**
 * View holder class used as a base for the media list items.
 */
abstract class TorvelorOfflineMediaControllingViewHolder<T : IModelWrapper<IBaseMediaModel>> constructor(itemView: View) : OfflineMediaControllingViewHolder<T>(itemView) {

    @ColorRes
    override val playingColor = R.color.media_playing_vh

    /**
     * The idle background can be set; the value is expected to be a colour resource id.
     */
    @ColorRes
    override var idleColor = R.color.background_light

    override val pauseIconRes: Int
        get() {
            // Items with saved progress show the progress variants of the play and pause icons.
            val progress = mediaProgressPosition
            return if (progress > 0L) R.drawable.ic_podcast_progress_pause else R.drawable.ic_media_pause
        }

    override val playIconRes: Int
        get() {
            val progress = mediaProgressPosition
            return if (progress > 0L) R.drawable.ic_podcast_progress_play else R.drawable.ic_media_play
        }

    public override fun getPlaylistButtonClickListener(view: View, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener {
        val activity = view.getActivity()
        // The playlist action needs a TorvelorUserActivity. In any other host the button gets a
        // listener that does nothing.
        if (activity !is TorvelorUserActivity)
            return emptyClickListener

        return TorvelorMediaUtils.getPlaylistButtonClickListener(activity, item, isLogin)
    }

    override fun onPlayButtonClick() {
        super.onPlayButtonClick()

        val mediaId = mediaModel?.mediaId
        // Reported after the base click handling, with a null id or title when no model is set.
        TorvelorStatUtil.hitPodcastPlayButtonClick(mediaId, mediaModel?.mediaTitle)
    }

}

/**
 * One shared no-op listener, reused for every holder outside a user activity.
 */
private val emptyClickListener = View.OnClickListener { }
