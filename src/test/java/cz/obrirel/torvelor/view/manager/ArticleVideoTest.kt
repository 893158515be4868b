/*
 * Opens an article through the AppStart rule and follows one playback object as its player widget
 * moves from the gallery holder in the detail's list to the mini frame when the list scrolls to
 * its last item, then back on close.
 */
package cz.obrirel.torvelor.view.manager

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.cns.video.PlayerWidgetFrame
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An article's video plays in its inline player; scrolled out of sight it goes on in the mini
 * player, hidden until then, and the mini player's close button pauses it and gives it back.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleVideoTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun aPlayingVideoScrolledAwayGoesOnInTheMiniPlayer() {
        val detail = app.openFromHome("Opravený stadion přivítá první zápas")
        val list = detail.getActiveDetailFragment()!!.recyclerView
        val mini = detail.findViewById<PlayerWidgetFrame>(R.id.video_mini)
        assertEquals(View.GONE, mini.visibility)

        // The gallery row must be laid out right after opening for its title to be found;
        // otherwise the lookup or the cast fails the test.
        val holder = list.findContainingViewHolder(detail.findViewById(R.id.videogalleryTitle)) as VideoGalleryMoleculeViewHolder<*>
        AppStart.tap(holder.exoPlayerView.findViewById(androidx.media3.ui.R.id.exo_play))
        val playback = holder.playerManager!!.playback
        app.idleUntil { playback.playbackStates.isPlaying }
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        app.idleUntil { mini.visibility == View.VISIBLE }

        // assertSame on the one playback object shows that its output moved to the mini frame's
        // view, not that another player took over.
        assertSame(mini.exoPlayerView, playback.playerWidget)
        assertEquals("Tribuny", mini.findViewById<TextView>(R.id.video_miniplayer_title).text.toString())
        AppStart.tap(mini.findViewById(R.id.video_miniplayer_close))
        // No idleUntil follows the close tap, so the hiding, the pause and the hand-back must all
        // be done when tap returns.
        assertEquals(View.GONE, mini.visibility)
        assertFalse(playback.playbackStates.isPlaying)
        assertSame(holder.exoPlayerView, playback.playerWidget)
    }
}
