package cz.obrirel.torvelor.view.activity

import android.os.Looper
import android.view.View
import cz.obrirel.common.user.SznUserProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The downloaded screen lists the offline copies; with none stored it shows the login prompt when
 * nobody is logged in, else the empty message (an earlier test in this JVM may have logged a user in).
 */
@RunWith(RobolectricTestRunner::class)
class DownloadedActivityTest {

    @Test
    fun withNothingDownloadedTheLoginPromptShows() {
        val activity = Robolectric.buildActivity(DownloadedActivity::class.java).setup().get()

        val deadline = System.currentTimeMillis() + 15_000
        val logged = { SznUserProvider.getInstance(activity).userLD.value != null }
        val shown = { if (logged()) activity.binding.emptySection else activity.binding.emptySectionLogin }
        while (shown().visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, shown().visibility)
        assertEquals(View.GONE, (if (logged()) activity.binding.emptySectionLogin else activity.binding.emptySection).visibility)
        assertEquals(0, activity.binding.bookmarkRv.adapter!!.itemCount)
    }
}
