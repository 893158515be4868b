package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.SignInPage
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.util.Prefs
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.contentapi.ContentApiServer
import stubs.signin.SignInServer

/**
 * J27: from Settings' login row the login page opens, the reader signs in with a name and
 * password of the sign-in service and Settings shows the reader's name instead of the login row.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))
    private val signIn = SignInServer()

    @Before
    fun pointTheAppAtTheLocalServers() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        signIn.start()
        SznEnvironment.Prod.host = signIn.host
        SznEnvironment.Prod.profileHost = signIn.profileUrl
        Prefs.getInstance(ApplicationProvider.getApplicationContext<TorvelorApplication>()).put(Prefs.ONBOARDING, false)
    }

    @After
    fun stopServers() {
        signIn.stop()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loginFromSettingsShowsTheReader() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()

        settings.binding.login.performClick()
        val started = shadowOf(settings).nextStartedActivityForResult
        val login = Robolectric.buildActivity(SznAccountActivity::class.java, started.intent).setup().get()
        val webView = generateSequence(listOf<View>(login.window.decorView)) { level ->
            level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(signIn.host + "/api/v1/oauth/auth"))

        SignInPage.logIn(webView, "jana.dvorakova@posta.example", "jaro2024")
        idleUntil { login.isFinishing }
        shadowOf(settings).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        idleUntil { settings.binding.userProfileName.text.toString() == "Jana Dvořáková" }

        assertEquals("Jana Dvořáková", settings.binding.userProfileName.text.toString())
        assertEquals(View.VISIBLE, settings.binding.userProfile.visibility)
        assertEquals(View.GONE, settings.binding.login.visibility)
    }
}

