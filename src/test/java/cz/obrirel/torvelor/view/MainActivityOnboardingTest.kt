/*
 * Plays a first start of the main activity through the onboarding overlay and sign-in, against a
 * stub content server and a stub sign-in server. Setup happens inside the test: the Czech TTS
 * check is forced off, the backends and account hosts point at the stubs, and the static
 * onboarding state is reset. The finally block restores the TTS flag and stops both servers. The
 * walk pages with Continue and records each snapped page's layout id. It then follows the login
 * chain: last page, account dialog drawn in Compose, then the account activity with a web view
 * login page, whose result is handed back to the main activity.
 */
package cz.obrirel.torvelor.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.SignInPage
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.util.Prefs
import cz.obrirel.torvelor.view.MainActivityOnboarding.getSnapPosition
import cz.obrirel.torvelor.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer
import java.io.File

/**
 * First start: the onboarding pages stand over the main screen; Continue walks them, skipping the
 * TTS page when there is no Czech voice; the last page's Log in opens the account onboarding, its
 * Log in the login page, and once the reader is signed in both are gone for good.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityOnboardingTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    /**
     * A local sign-in server whose host and profile URL replace the production ones below.
     */
    private val signIn = SignInServer()

    /**
     * Returns the first WebView found in a depth-first walk of the view tree, or null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun continueWalksThePagesWithoutTheTtsPageAndTheLastLogsIn() {
        // Forces the no-Czech-voice case, so the TTS page must be skipped; the finally block
        // restores null.
        CnsTextToSpeech.canUseCsTTS = false
        server.start()
        BaseRequest.backend = server.backendUrl
        signIn.start()
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        // a first start: onboarding not seen yet, the pager on its first page (static state of an earlier test in this JVM)
        Prefs.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext()).put(Prefs.ONBOARDING, true)
        // A static pager position, which keeps an earlier test's value in this JVM unless it is
        // reset.
        MainActivityOnboarding.currentPosition = 0
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val overlay = activity.findViewById<View>(R.id.onboarding)
            val rv = activity.findViewById<RecyclerView>(R.id.onboarding_rv)
            val button = activity.findViewById<Button>(R.id.continueButton)
            assertTrue(overlay.isShown)

            val seen = mutableListOf(page(rv))
            // Clicks Continue until the button shows the done label; the 10-page limit ends the
            // loop if it never does.
            while (button.text != activity.getString(R.string.onboarding_done) && seen.size < 10) {
                button.performClick()
                idle()
                seen += page(rv)
            }
            // Four pages in this order, with no TTS page among them.
            assertEquals(listOf(R.id.page_feedback, R.id.page_read_later, R.id.page_dark_mode, R.id.page_login), seen)
            assertTrue(rv.findViewById<View>(R.id.onboarding_login).isShown)

            // the last page's Log in opens the account onboarding (no account yet: its Log in button),
            // that one the login page; signed in, the overlay is gone for good
            rv.findViewById<View>(R.id.onboarding_login).performClick()
            idle()
            // The account onboarding is a dialog fragment found by its tag; its content is drawn
            // with Compose inside the dialog window.
            val onBoarding = activity.supportFragmentManager.findFragmentByTag(FragmentTag.SZN_LOGIN) as DialogFragment
            tap(onBoarding.dialog!!.window!!.decorView, "Přihlásit se")
            idle()
            // The dialog's Log in starts the account activity for a result, and the recorded
            // intent is used here to build that activity.
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SznAccountActivity::class.java.name, started.intent.component?.className)
            val login = Robolectric.buildActivity(SznAccountActivity::class.java, started.intent).setup().get()
            idle()
            // Fills in and submits the login form in the login activity's web view.
            SignInPage.logIn(webView(login.window.decorView)!!, "petr.maly@posta.example", "leto2024")
            var deadline = System.currentTimeMillis() + 15_000
            // Signing in finishes the login activity once it has its result.
            while (!login.isFinishing && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(50) }
            // Hands the login result to the main activity as if it were returning from the started
            // activity.
            shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
            deadline = System.currentTimeMillis() + 15_000
            // The user reaches the provider asynchronously after the result, so it is polled for
            // up to 15 s.
            while (SznUserProvider.getInstance(activity).userLD.value?.user == null && System.currentTimeMillis() < deadline) {
                idle(); Thread.sleep(50)
            }
            // Extra rounds let the dialog dismiss and the overlay hide after the user arrives.
            repeat(10) { idle(); Thread.sleep(50) }
            assertEquals(502, SznUserProvider.getInstance(activity).userLD.value?.user?.userId)
            assertFalse(onBoarding.isAdded)
            assertFalse(overlay.isShown)
            // The onboarding flag is now stored as seen (false).
            assertFalse(Prefs.getInstance(activity).get(Prefs.ONBOARDING, true))
            // the login page opened once
            assertEquals(1, generateSequence { shadowOf(activity).nextStartedActivity }
                .count { it.component?.className == SznAccountActivity::class.java.name })
        } finally {
            CnsTextToSpeech.canUseCsTTS = null
            signIn.stop()
            server.stop()
        }
    }

    /**
     * A tap on the Compose node that shows [text] (or holds a child that does). Robolectric draws no
     * frame, where Compose lays out what changed, so the layout is done here first, as Compose's
     * own test rule does.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun tap(root: View, text: String) {
        // Walks the views under root breadth first, one level per step until a level has no
        // children, and takes the first view that is a Compose root.
        val compose = generateSequence(listOf(root)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RootForTest>().first()
        compose.measureAndLayoutForTest()
        // Searches the semantics tree breadth first for the first node whose Text lists exactly
        // text and that has a click action.
        val node = generateSequence(listOf(compose.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }
            .flatten().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && SemanticsActions.OnClick in n.config }
        // Runs the click action directly, as a tap would trigger it.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Returns the layout id of the page the snap helper has settled on, for matching against the
     * R.id page ids.
     */
    private fun page(rv: RecyclerView): Int {
        val position = MainActivityOnboarding.snapHelper.getSnapPosition(rv)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.id
    }

    /**
     * Advances the main looper's clock by 100 ms twenty times, 2 s in all, with a short real sleep
     * each round so that work on other threads can post back.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
