/*
 * Adapts the shared player manager to the detail screen. The fullscreen view and the mini player
 * are looked up by id in the activity of the current video handling screen, and both are null
 * while no screen or activity is attached. Toggle events reach DetailActivity only when it is the
 * host.
 */
package cz.obrirel.torvelor.view.manager

import android.content.Context
import android.view.View
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.cns.video.PlayerWidgetFrame
import cz.obrirel.cns.video.VideoFullscreenView
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.DetailActivity

class TorvelorPlayerManager(context: Context): PlayerManager(context) {
    override val fullscreenView: VideoFullscreenView?
        get() = videoHandlingScreen?.getActivity()?.findViewById(R.id.fullscreen_view)

    override val videoMiniPlayer: PlayerWidgetFrame?
        get() = videoHandlingScreen?.getActivity()?.findViewById(R.id.video_mini)

    /**
     * Fullscreen hides the bottom bar and the pager, and leaving it shows both again; other host
     * activities get only the base behaviour.
     */
    override fun onFullscreenToggle(isFullscreen: Boolean) {
        super.onFullscreenToggle(isFullscreen)
        (videoHandlingScreen?.getActivity() as? DetailActivity)?.let {
            it.binding.bottomBar.visibility = if(!isFullscreen) View.VISIBLE else View.GONE
            it.binding.viewPager2.visibility = if(isFullscreen) View.GONE else View.VISIBLE
        }
    }

    override fun onVideoMiniToggle(isMini: Boolean) {
        (videoHandlingScreen?.getActivity() as? DetailActivity)?.let {
            it.onMiniPlayerToggle(isMini)
        }
    }
}
