/*
 * Drives an article detail through the AppStart rule, which opens articles from the home page,
 * polls and signs readers in. Setup and teardown flip the developer switch for age-restricted
 * content in the dev-tools preferences, so the warning card shows during the test and the switch
 * is off again afterwards. The test checks the card and the blur over the article, follows the
 * card's log-in link, signs in and waits for the article text to appear.
 */
package cz.obrirel.torvelor.util

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.AppStart.Companion.find
import cz.obrirel.torvelor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With the feature switched on, an article for readers over 18 is blurred behind the age
 * warning for a logged-out reader; its log-in link signs the reader in, and for a reader of the
 * right age the article reloads readable.
 */
@RunWith(RobolectricTestRunner::class)
class AgeRestrictedContentTest {

    @get:Rule
    val app = AppStart()
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun switchTheFeatureOn() {
        // the developer switch of the feature (the remote flag's default is off)
        TorvelorUtil.getDevTools(context).putBoolean(context.getString(R.string.prefs_age_restricted_content_enabled), true)
    }

    @After
    fun switchTheFeatureOff() {
        TorvelorUtil.getDevTools(context).putBoolean(context.getString(R.string.prefs_age_restricted_content_enabled), false)
    }

    @Test
    fun anAdultArticleOpensForALoggedInAdult() {
        val detail = app.openFromHome("Derby skončilo bez gólů")
        // The detail fragment's list, which find searches for the article paragraph.
        val list = detail.getActiveDetailFragment()!!.recyclerView
        app.idleUntil { detail.findViewById<View>(R.id.age_restricted_card)?.visibility == View.VISIBLE }
        assertEquals("Content for readers over 18", detail.findViewById<TextView>(R.id.age_restricted_title).text.toString())
        // While the article is blurred, the paragraph's text is not in the list.
        assertNull(find(list, "Fanoušci viděli jen dvě střely na branku."))
        assertNotNull(list.findViewById<View>(cz.obrirel.cns.R.id.content_blur))

        val description = detail.findViewById<TextView>(R.id.age_restricted_description)
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).first().onClick(description)
        app.logIn(detail, "jana.dvorakova@posta.example", "jaro2024")
        // After sign-in the article reloads, so the test polls for its paragraph.
        app.idleUntil { find(list, "Fanoušci viděli jen dvě střely na branku.") != null }
        assertNotNull(find(list, "Fanoušci viděli jen dvě střely na branku."))
        // A card removed from the layout counts as hidden, through the GONE default for null.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.age_restricted_card)?.visibility ?: View.GONE)
    }
}
