package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import android.net.Uri
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.provider.ConsentProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** A consent is saved in the Room store, read back, and shared through the app's ConsentProvider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentStorageTest {

    private val value = JSONObject()
        .put("tcString", "CPtcString")
        .put("lastUpdated", "2024-05-01T10:00:00Z")
        .put("expiration", Cmp.systemTimeSec + 3600)

    @Test
    fun consentIsStoredReadBackAndSharedThroughTheProvider() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Robolectric.setupContentProvider(ConsentProvider::class.java, "cz.obrirel.torvelor.consent")
        val provider = CmpSidProvider(activity, "sid-1", null)

        val consent = Consent(value, "sid-1", Consent.ConsentType.SID, true)
        // the store is used off the main thread, as the providers' coroutines and binder calls do
        runBlocking(Dispatchers.IO) { storeAndShare(activity, provider, consent) }
    }

    private fun storeAndShare(activity: Activity, provider: CmpSidProvider, consent: Consent) {
        provider.addLocalConsent(activity, consent)
        // a second save of the same id updates the row instead of failing
        provider.addLocalConsent(activity, consent)

        val stored = provider.getLocalConsents(activity, "sid-1")
        assertEquals(1, stored.size)
        assertEquals("CPtcString", stored[0].tcString)
        assertEquals(Consent.ConsentType.SID, stored[0].type)
        assertTrue(stored[0].expiration > Cmp.systemTimeSec)

        val cursor = activity.contentResolver.query(
            Uri.parse("content://cz.obrirel.torvelor.consent/consents"), null, null, null, null)!!
        val shared = cursor.use { BaseCmpProvider.consentsFromCursor(it) }
        assertEquals(listOf("sid-1"), shared.map { it.id })
        assertTrue(shared[0].lock)
        assertEquals("CPtcString", shared[0].tcString)
    }
}
