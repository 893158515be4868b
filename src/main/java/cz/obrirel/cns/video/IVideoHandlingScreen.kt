/*
 * Connects a screen's RecyclerView of video rows with the activity's PlayerManager, so that a
 * playing video moves into the mini player when its row scrolls away and returns when the row
 * comes back. initPlayerHandling must run once adapter and playerRecycler are set: it hands the
 * screen and manager to the adapter and installs the cache extension and a scroll listener that
 * calls maybeMoveActivePlayer. Player lookups are rebuilt from the adapter's holder maps on every
 * access, not cached. Embedded web players are driven by posting EmbeddedPlayerCommand runnables
 * to their WebViews.
 */
package cz.obrirel.cns.video

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IEmbedViewHolder
import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.util.kexts.isOnScreen
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.common.video.IVideoHandler
import app.ui.callbacks.EmbeddedPlayerCommand

interface IVideoHandlingScreen<T> : IVideoHandler, IMediaEnabledContext where T : IVideoAdapter<*> {
    fun getActivity(): Activity?
    var adapter: T
    var playerRecycler: RecyclerView
    val externalPlayers get() = adapter.externalPlayersHolders
    val activeExternalPlayer
        get() = externalPlayers
            .mapValues { (_, v) -> v.find { (it as IEmbedViewHolder).mCustomView != null } }
            .toList()
            .find { (_, v) -> v != null }
    val players get() = adapter.playersHolders.values.flatten()
    val playersMap get() = adapter.playersHolders
    /**
     * Null when there is no player manager or when zero or more than one player reports itself
     * active.
     */
    val activePlayer get() = players.singleOrNull { playerManager?.isActivePlayer(it) ?: false }
    val externalPlayerWebViews
        get() = externalPlayers
            .values
            .flatten()
            .filterIsInstance<IEmbedViewHolder>()
            .map { it.embed }

    /**
     * Both lookups are null when the activity is missing or not of the expected type.
     */
    val playerLifecycle get() = (getActivity() as? AppCompatActivity)?.lifecycle
    val playerManager get() = (getActivity() as? IVideoPlayerManagingScreen)?.playerManager

    /**
     * Releases and pauses only if the mini player holds the active player, but hides it whenever
     * it is visible.
     */
    fun closeActiveMiniPlayer() {
        val miniPlayer = playerManager?.videoMiniPlayer

        if (miniPlayer?.visible == true) {
            if (playerManager?.isActivePlayer(miniPlayer) == true) {
                miniPlayer.releasePlayer()
                playerManager?.playback?.pause()
            }

            playerManager?.hideMiniPlayer()
        }
    }

    fun initPlayerHandling() {
        adapter.setVideoHandlingScreen(this)
        adapter.setPlayerManager(playerManager)

        // Local copy so the smart cast below works on a mutable property.
        val adapter = adapter
        if (adapter is RecyclerView.Adapter<*>) {
            playerRecycler.setViewCacheExtension(CnsAdvertVideoViewCacheExtension(adapter))
        }

        playerRecycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                maybeMoveActivePlayer()
            }
        })
    }

    fun maybeMoveActivePlayer() {
        // While fullscreen is shown, the player is never moved.
        if (playerManager?.fullscreenView?.visible == true) return

        val isMiniPlayerShown = playerManager?.videoMiniPlayer?.isShown == true

        val activePlayer = when {
            // Once the mini player is shown, it carries the active player, so its source is used.
            isMiniPlayerShown -> playerManager?.videoMiniPlayer?.getSource()
            else -> activePlayer
        }?: return

        val activePlayerView = activePlayer.widget as? View? ?: return

        val recyclerManager = playerRecycler.layoutManager as LinearLayoutManager
        val firstVisibleItem = recyclerManager.findFirstVisibleItemPosition()
        val lastVisibleItem = recyclerManager.findLastVisibleItemPosition()

        // Yields null when the active player is in no row or in several; activeIndex is then -1
        // and shouldBeVisible is false.
        val activeItem = playersMap.filterValues { activePlayer in it }.keys.singleOrNull()

        val activeIndex = adapter.data.indexOfFirst { activeItem == it }

        // Row 0 always counts as visible, so the first branch never fires for it. With the first
        // row at 3 and the last at 7, index 5 stays in the list, while index 9 goes to the mini
        // player.
        val shouldBeVisible =
            activeIndex == 0 || (activeIndex in firstVisibleItem..lastVisibleItem)

        when {
            !isMiniPlayerShown && !shouldBeVisible -> {
                playerManager?.showMiniPlayer(activePlayer)
            }
            // Rows strictly between the first and last visible ones hide the mini player without
            // checking the view; with rows 3..7 that means 4, 5 or 6.
            activeIndex != 0 && firstVisibleItem + 1 <= activeIndex && activeIndex < lastVisibleItem && isMiniPlayerShown -> {
                playerManager?.hideMiniPlayer()
            }
            // Edge rows are only partly visible, so the view's own on-screen state decides.
            activeIndex != 0 && (activeIndex == firstVisibleItem || activeIndex == lastVisibleItem) &&
                    !activePlayerView.isOnScreen() &&
                    !isMiniPlayerShown -> {
                playerManager?.showMiniPlayer(activePlayer)
            }
            activeIndex != 0 && (activeIndex == firstVisibleItem || activeIndex == lastVisibleItem) &&
                    activePlayerView.isOnScreen() &&
                    isMiniPlayerShown -> {
                playerManager?.hideMiniPlayer()
            }
            // Row 0 is decided by the view alone, even when it is outside the visible range.
            activeIndex == 0 && activePlayerView.isOnScreen() && isMiniPlayerShown -> {
                playerManager?.hideMiniPlayer()
            }
            activeIndex == 0 && !activePlayerView.isOnScreen() && !isMiniPlayerShown -> {
                playerManager?.showMiniPlayer(activePlayer)
            }
        }
    }

    /**
     * Keeps the mini player only if it still shows the current active player.
     */
    fun onActivePlayerChanged() {
        val source = playerManager?.videoMiniPlayer?.getSource()
        if (source == activePlayer && source != null) {
            maybeMoveActivePlayer()
        } else {
            closeActiveMiniPlayer()
        }
    }

    /**
     * Returns true, consuming back, only when fullscreen was open; the embedded holder's client is
     * also told to hide its custom view.
     */
    fun onBackPressed(): Boolean {
        return if (playerManager?.fullscreenView?.visible == true) {
            playerManager?.hideFullScreen()
            activeExternalPlayer?.second?.let {
                (it as? IEmbedViewHolder)?.wvcClient?.onHideCustomView()
            }
            true
        } else {
            false
        }
    }

    fun onBindNonRecyclableViewType(viewType: Int) {
        // A pool size of 0 means holders of this type are never reused from the pool.
        playerRecycler.recycledViewPool.setMaxRecycledViews(viewType, 0)
    }

    override fun pauseAllPlayers() {
        // Skipped while casting, so remote playback keeps going.
        playerManager?.playback?.let { if (!it.playbackStates.isCasting) it.pause() }
    }

    fun pauseEmbeddedPlayers() {
        externalPlayerWebViews.forEach {
            it.post(EmbeddedPlayerCommand(it, 2))
        }
    }

    fun resumeEmbeddedPlayers() {
        externalPlayerWebViews.forEach {
            it.post(EmbeddedPlayerCommand(it, 1))
        }
    }

    /**
     * Also clears the manager's cache, so stopping is heavier than pausing.
     */
    override fun stopAllPlayers() {
        playerManager?.playback?.stop()
        playerManager?.clearCache()

        externalPlayerWebViews.forEach {
            it.post(EmbeddedPlayerCommand(it, 0))
        }
    }
}
