package cz.obrirel.torvelor.view.manager

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.recycler.holder.VideoGalleryMoleculeViewHolder
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.DetailActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * J9: an article's video gallery shows its first video in the inline player; tapping another
 * video of the strip has the app's player manager play that video's stream in the same player.
 * (media3 decodes nothing under Robolectric: what is checked is what the app hands the player.)
 */
@RunWith(RobolectricTestRunner::class)
class ArticleVideoTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun pointTheAppAtTheLocalServer() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun tappingAVideoOfTheGalleryPlaysItInTheInlinePlayer() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "105")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        idleUntil { detail.findViewById<TextView>(R.id.videogalleryTitle)?.text?.toString() == "Stadion na videu" }

        val title = detail.findViewById<TextView>(R.id.videogalleryTitle)
        val list = detail.getActiveDetailFragment()!!.recyclerView
        @Suppress("UNCHECKED_CAST")
        val holder = list.findContainingViewHolder(title) as VideoGalleryMoleculeViewHolder<*>
        assertEquals("1/2", holder.counterView!!.text.toString())
        assertTrue(holder.media!!.mediaLink!!.endsWith("/videos/v1/"))
        val strip = holder.mediaRecycler!!
        assertEquals(2, strip.adapter!!.itemCount)

        // swipe the strip to the second video and tap it
        strip.scrollToPosition(1)
        idleUntil { strip.findViewHolderForAdapterPosition(1) != null }
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("2/2", holder.counterView!!.text.toString())
        val playback = holder.playerManager!!.playback
        assertTrue(playback.currentMedia!!.mediaLink!!.endsWith("/videos/v2/"))
        assertSame(holder.exoPlayerView, playback.playerWidget)
        assertEquals(View.VISIBLE, holder.playerWrap!!.visibility)
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
