package cz.obrirel.torvelor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.common.like.LikeMutationRequest
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import java.io.File
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.adserver.AdServer
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer

/**
 * The program's start for a job's test, as `mvn -Prun test` runs it (AppLauncher): the app pointed
 * at the stand-ins on this machine, MainActivity launched past the onboarding, and the article
 * opened by a tap on its home-page card.
 */
class AppStart : ExternalResource() {

    val server = ContentApiServer(File("stubs/contentapi-data"))
    val services = TestTorvelorApplication.services
    private val ads = AdServer()
    private val signIn = SignInServer()

    override fun before() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        ads.start()
        AdRequest.backend = ads.adsUrl
        LikeQueryRequest.beUrl = services.likesUrl
        LikeMutationRequest.beUrl = services.likesUrl
        DiscussionCountRequest.beUrl = services.discussionUrl
        signIn.start()
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    override fun after() {
        signIn.stop()
        ads.stop()
        server.stop()
    }

    /** Taps the home-page card titled [title] (scrolling down to it) and opens what it starts. */
    fun openFromHome(title: String): DetailActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the home page may still be filling in: the card is tapped as soon as it shows
        var card: TextView? = null
        idleUntil {
            val home = main.sectionVM.timelineRecyclerView(1) ?: return@idleUntil false
            card = find(home, title)
            if (card == null) home.scrollBy(0, 300)
            card != null
        }
        tap(card!!)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started(main)).setup().get()
        idleUntil { detail.getActiveDetailFragment()?.recyclerView?.let { find(it, title) } != null }
        return detail
    }

    /** The next activity that [activity] started, past the host's permission requests. */
    fun started(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** Lets the app run (its clock too) until [done], at most 15 s. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    companion object {
        fun find(view: View, text: String): TextView? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView -> view.takeIf { it.text.toString() == text }
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }

        /** A tap on [view] lands on it or on the nearest parent that takes clicks. */
        fun tap(view: View) {
            generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
    }
}
