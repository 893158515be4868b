/*
 * Opens an article's detail from the home screen through the AppStart rule, taps its share button
 * and reads the intent the detail starts, checking the chooser and the title and address in the
 * intent it wraps.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.view.View
import cz.obrirel.torvelor.AppStart
import cz.obrirel.torvelor.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The share button of an article offers its title and web address to the system's chooser. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun theShareButtonOffersTheArticleAddress() {
        val detail = app.openFromHome("Opravený stadion přivítá první zápas")
        AppStart.tap(detail.findViewById<View>(R.id.detail_share))

        val chooser = app.started(detail)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // A chooser carries the intent it offers in EXTRA_INTENT; the !! turns a missing one into
        // a failing test.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Opravený stadion přivítá první zápas", shared.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("${cz.obrirel.torvelor.BuildConfig.SITE}/clanek/stadion-105", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
