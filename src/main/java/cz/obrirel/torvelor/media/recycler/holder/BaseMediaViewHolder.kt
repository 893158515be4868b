/*
 * Binds a media model to a recycler row and reports its playback state by asking the playback
 * manager of the host activity. bind must run first, because each state check needs the bound
 * model's mediaId to match the playing-or-paused item before it checks the manager's global flag.
 */
package cz.obrirel.torvelor.media.recycler.holder

import android.view.View
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.util.kexts.getActivity

abstract class BaseMediaViewHolder<T: IBaseMediaModel>(itemView: View) : FontScalableViewHolder<T>(itemView), IMediaViewHolderState {

    open var mediaModel: T? = null

    override fun bind(item: T) {
        mediaModel = item
    }

    private fun getMediaManager(): IMediaPlaybackManager? = getMediaHandlingScreen()?.mediaPlaybackManager

    /**
     * The cast yields null when the activity is not an IMediaServiceHandlingScreen, which makes
     * every state check false.
     */
    open fun getMediaHandlingScreen(): IMediaServiceHandlingScreen? =
        getActivity(itemView) as? IMediaServiceHandlingScreen

    /**
     * Both conditions are needed: the model must be the current item, and the manager must be
     * playing or paused overall.
     */
    override fun isActive() =
        getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true &&
                getMediaManager()?.isPlayingOrPaused() == true

    override fun isPaused() =
        getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true &&
                getMediaManager()?.isPaused == true

    override fun isPlaying() =
        getMediaManager()?.isPlayingOrPaused(mediaModel?.mediaId) == true &&
                getMediaManager()?.isPlaying == true


}
