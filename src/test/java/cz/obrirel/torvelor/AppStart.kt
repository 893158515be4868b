/*
 * Sets up the app's test environment and drives the app as a reader would. As a JUnit rule, before
 * starts the content, ad, sign-in and consent servers and writes their URLs into the static fields
 * of the app's request classes; it also marks onboarding and the swipe hint as done, and after
 * stops the servers again. idleUntil advances the main looper in 20 ms steps until a condition
 * holds. openFromHome and logIn build each next activity from the intent the previous one
 * recorded, and find and tap locate views by exact text and click them.
 */
package cz.obrirel.torvelor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.app.SznAccountActivity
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
import cz.obrirel.cmp.Cmp
import stubs.adserver.AdServer
import stubs.cmp.CmpServer
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer

/**
 * The program's start for a job's test, as `mvn -Prun test` runs it (AppLauncher): the app pointed
 * at the stand-ins on this machine, MainActivity launched past the onboarding, and the article
 * opened by a tap on its home-page card.
 */
class AppStart : ExternalResource() {

    /**
     * Serves the content API from the files under stubs/contentapi-data, a path relative to the
     * test run's working directory.
     */
    val server = ContentApiServer(File("stubs/contentapi-data"))
    /**
     * This is the process's one services server, which TestTorvelorApplication creates and starts;
     * this class reads its URLs but never stops it.
     */
    val services = TestTorvelorApplication.services
    val ads = AdServer()
    val signIn = SignInServer()
    val cmp = CmpServer()

    /**
     * The Prefs are written after the servers start and before any activity is built, so
     * MainActivity reads them from its first onCreate.
     */
    override fun before() {
        startStandIns()
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
        // The first detail's one-time swipe hint has been seen: under Robolectric its velocity tracker
        // (a plain average) turns the hint's fake drag into a fling to the next article.
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.DETAIL_ANIMATION_PLAYED, true)
    }

    /** Starts the stand-ins and points the app's hosts at them (the stats hosts: TestTorvelorApplication). */
    fun startStandIns() {
        // Each server is started before its URL is read into the app's static fields. The app's
        // requests use those fields from then on, until the next run overwrites them.
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        ads.start()
        AdRequest.backend = ads.adsUrl
        LikeQueryRequest.beUrl = services.likesUrl
        LikeMutationRequest.beUrl = services.likesUrl
        DiscussionCountRequest.beUrl = services.discussionUrl
        cz.obrirel.killswitch.BuildConfig.KILLSWITCH_HOSTNAME = services.killswitchUrl
        androidx.appcompat.widget.FeedbackSender.endpoint = services.feedbackUrl
        signIn.start()
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        // The content server looks users up through the sign-in server's accountOf, so tokens
        // issued by signIn resolve to accounts.
        server.userOfToken = signIn::accountOf
        cmp.start()
        Cmp.CMP_BE_URL = cmp.pageUrl
        cz.obrirel.cmp.request.BaseAuthRequest.backend = cmp.backendUrl
    }

    override fun after() = stopStandIns()

    /** Stops the stand-ins that [startStandIns] started. */
    fun stopStandIns() {
        // The servers stop in the reverse order of startStandIns.
        cmp.stop()
        signIn.stop()
        ads.stop()
        server.stop()
    }

    /** Once the home page has loaded, taps its card titled [title] (scrolling down to it) and opens what it starts. */
    fun openFromHome(title: String): DetailActivity {
        // setup() takes the activity through create, start, resume and visible, so its view models
        // begin loading at once.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.homepageVM.homePageLoadedLD.value == true }
        var card: TextView? = null
        idleUntil {
            // timelineRecyclerView(1) is null until that section's list exists; returning false
            // keeps idleUntil polling.
            val home = main.sectionVM.timelineRecyclerView(1) ?: return@idleUntil false
            card = find(home, title)
            // Only bound rows are in the view tree, so the list scrolls 300 px per poll until the
            // card's TextView is attached. If the card never appears, card stays null when the
            // wait times out.
            if (card == null) home.scrollBy(0, 300)
            card != null
        }
        tap(card!!)
        // The tap only records the intent on the shadow, because Robolectric launches nothing
        // itself; the DetailActivity is built here from that intent.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, started(main)).setup().get()
        // The same title appearing in the detail's list shows that the article itself has loaded.
        idleUntil { detail.getActiveDetailFragment()?.recyclerView?.let { find(it, title) } != null }
        return detail
    }

    /**
     * Signs in on the login page that [activity] opened (as the reader does in its WebView) and
     * hands the login's result back to [activity].
     */
    fun logIn(activity: Activity, name: String, password: String) {
        // The activity must already have started the login for a result;
        // nextStartedActivityForResult takes that entry off the shadow's queue.
        val started = shadowOf(activity).nextStartedActivityForResult
        val login = Robolectric.buildActivity(SznAccountActivity::class.java, started.intent).setup().get()
        // This is a breadth-first walk. Each level holds the children of the previous level, the
        // sequence ends at the first empty level, and flatten yields views top-down, so first()
        // gets the shallowest WebView.
        val webView = generateSequence(listOf<View>(login.window.decorView)) { level ->
            level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        // The login page loads asynchronously, and SignInPage needs lastLoadedUrl to know which
        // page to fetch.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        SignInPage.logIn(webView, name, password)
        // The WebViewClient's handling of the redirect finishes the login activity; receiveResult
        // then delivers its result code and intent to the caller's onActivityResult.
        idleUntil { login.isFinishing }
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
    }

    /** The next activity that [activity] started, past the host's permission requests. */
    fun started(activity: Activity): Intent = generateSequence { shadowOf(activity).nextStartedActivity }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    /** Lets the app run (its clock too) until [done], at most [seconds]. */
    fun idleUntil(seconds: Long = 15, done: () -> Boolean) {
        // idleFor moves the looper's clock 20 ms and runs what is due, and the sleep lets real
        // threads progress. The method returns silently at the deadline, so callers assert
        // afterwards; the default 15 s allows about 375 passes of roughly 40 ms.
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * Searches depth-first for a visible TextView whose whole text equals text. A view that is
         * not VISIBLE cuts off its subtree, and the first match in child order wins.
         */
        fun find(view: View, text: String): TextView? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView -> view.takeIf { it.text.toString() == text }
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
            else -> null
        }

        /** A tap on [view] lands on it or on the nearest parent that takes clicks. */
        fun tap(view: View) {
            // Walks up the parents to the first view with a click listener; first throws if none
            // has one. The 300 ms idle runs the work the click posted.
            generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
    }
}
