package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.auth.SznUser
import cz.obrirel.common.like.LikeMutationRequest
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.torvelor.TestTorvelorApplication
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer

/**
 * J12: a signed-in user's tap on the article's thumb votes it up on the likes server (its three
 * votes become four) and the bar shows the count; a second tap takes the vote back.
 */
@RunWith(RobolectricTestRunner::class)
class LikeTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val likes = TestTorvelorApplication.services
    private val url = "https://www.site.example/clanek/rozpocet-mesta-101"

    @Before
    fun pointTheAppAtTheLocalServers() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        LikeQueryRequest.beUrl = likes.likesUrl
        LikeMutationRequest.beUrl = likes.likesUrl
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun theThumbTogglesTheUsersVoteAndShowsTheCount() {
        val app = ApplicationProvider.getApplicationContext<TestTorvelorApplication>()
        val intent = Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "101")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        idleUntil { detail.getActiveDetailFragment()?.detailVM?.detailLD?.value?.vote != null }
        val user = SznUser("eva@example.cz", 2004)
        SznUserProvider.APP_USER_OVERRIDE = Pair(true, user)
        SznUserProvider.getInstance(app).userLD.value = SznUserProfile(user)
        BaseAuthRequest.fullAuth = true // a like needs the full authorization of a fresh login
        Thread.sleep(600) // the thumb takes a tap only half a second after the last one

        detail.binding.detailLike.performClick()
        idleUntil { detail.binding.detailLikeCount.text.toString() == "4" }
        assertTrue(likes.votes[url]!!.contains("2004"))
        assertEquals("4", detail.binding.detailLikeCount.text.toString())
        assertTrue(detail.binding.detailLike.isSelected)

        Thread.sleep(600)
        detail.binding.detailLike.performClick()
        idleUntil { detail.binding.detailLikeCount.text.toString() == "3" }
        assertFalse(likes.votes[url]!!.contains("2004"))
        assertFalse(detail.binding.detailLike.isSelected)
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
