/*
 * Walks the login flow across three separately built Robolectric activities: Settings is built
 * from the intent MainActivity recorded, the login activity from the intent Settings started for a
 * result, and the login activity's result code and intent are handed to Settings by hand through
 * receiveResult. Only after that hand-over does Settings show the profile row, which the final
 * assertions read from its binding.
 */
package cz.obrirel.torvelor.view.activity

import android.view.View
import android.webkit.WebView
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.SignInPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From Settings' login row the login page opens, the reader signs in with a name and
 * password of the sign-in service and Settings shows the reader's name instead of the login row.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun loginFromSettingsShowsTheReader() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.settings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()

        settings.binding.login.performClick()
        val started = shadowOf(settings).nextStartedActivityForResult
        val login = Robolectric.buildActivity(SznAccountActivity::class.java, started.intent).setup().get()
        // Breadth-first walk of the login window: each level holds the children of the previous
        // level's ViewGroups, the sequence ends on an empty level, and the first WebView met is
        // the sign-in page.
        val webView = generateSequence(listOf<View>(login.window.decorView)) { level ->
            level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        // The page loads asynchronously, so its URL is checked only once the WebView has recorded
        // a load.
        app.idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(app.signIn.host + "/api/v1/oauth/auth"))

        SignInPage.logIn(webView, "jana.dvorakova@posta.example", "jaro2024")
        app.idleUntil { login.isFinishing }
        // Without passing this result back, Settings would never learn of the login and the name
        // row would stay empty.
        shadowOf(settings).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        app.idleUntil { settings.binding.userProfileName.text.toString() == "Jana Dvořáková" }

        assertEquals("Jana Dvořáková", settings.binding.userProfileName.text.toString())
        assertEquals(View.VISIBLE, settings.binding.userProfile.visibility)
        assertEquals(View.GONE, settings.binding.login.visibility)
    }
}

