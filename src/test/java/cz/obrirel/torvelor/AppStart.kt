package cz.obrirel.torvelor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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
import stubs.contentapi.ContentApiServer

/**
 * The program's start for a job's test, as `mvn -Prun test` runs it: the content API stand-in on
 * this machine, MainActivity launched past the onboarding, and the article opened by a tap on its
 * home-page card.
 */
class AppStart : ExternalResource() {

    val server = ContentApiServer(File("stubs/contentapi-data"))

    override fun before() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
        // The first detail's one-time swipe hint has been seen: under Robolectric its velocity tracker
        // (a plain average) turns the hint's fake drag into a fling to the next article.
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.DETAIL_ANIMATION_PLAYED, true)
    }

    override fun after() = server.stop()

    /** Taps the home-page card titled [title] (scrolling down to it) and opens what it starts. */
    fun openFromHome(title: String): DetailActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = { main.sectionVM.timelineRecyclerView(1) }
        idleUntil { home()?.let { find(it, title) != null || run { it.scrollBy(0, 300); false } } == true }
        tap(find(home()!!, title)!!)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started(main)).setup().get()
        idleUntil { detail.getActiveDetailFragment()?.recyclerView?.let { find(it, title) } != null }
        return detail
    }

    /** The next activity that [activity] started, past the host's permission requests. */
    fun started(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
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
