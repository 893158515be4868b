package cz.obrirel.torvelor.remoteconfig

import android.os.Looper
import android.view.View
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.view.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * At start the app applies the remote-config defaults XML (no server values here), so the flags it
 * reads take the shipped values: the consent row in settings shows (cmp_android_enabled = true).
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun theShippedDefaultsTurnOnTheConsentRowInSettings() {
        val deadline = System.currentTimeMillis() + 15_000
        while (!RemoteConfig.isCmpEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.settings_consent_group).visibility)
    }
}
