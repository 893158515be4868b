package cz.obrirel.torvelor.view

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.media.tts.CnsTextToSpeech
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

/**
 * First start: the onboarding pages stand over the main screen; Continue walks them, skipping the
 * TTS page when there is no Czech voice; the last page offers login and Done closes the overlay for good.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityOnboardingTest {

    @Test
    fun continueWalksThePagesWithoutTheTtsPageAndTheLastOffersLogin() {
        CnsTextToSpeech.canUseCsTTS = false
        // a first start: onboarding not seen yet, the pager on its first page (static state of an earlier test in this JVM)
        Prefs.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext()).put(Prefs.ONBOARDING, true)
        MainActivityOnboarding.currentPosition = 0
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val overlay = activity.findViewById<View>(R.id.onboarding)
            val rv = activity.findViewById<RecyclerView>(R.id.onboarding_rv)
            val button = activity.findViewById<Button>(R.id.continueButton)
            assertTrue(overlay.isShown)

            val seen = mutableListOf(page(rv))
            while (button.text != activity.getString(R.string.onboarding_done) && seen.size < 10) {
                button.performClick()
                idle()
                seen += page(rv)
            }
            assertEquals(listOf(R.id.page_feedback, R.id.page_read_later, R.id.page_dark_mode, R.id.page_login), seen)
            assertTrue(rv.findViewById<View>(R.id.onboarding_login).isShown)

            button.performClick()
            idle()
            assertFalse(overlay.isShown)
            assertFalse(Prefs.getInstance(activity).get(Prefs.ONBOARDING, true))
        } finally {
            CnsTextToSpeech.canUseCsTTS = null
        }
    }

    private fun page(rv: RecyclerView): Int {
        val position = MainActivityOnboarding.snapHelper.getSnapPosition(rv)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.id
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }
}
