/*
 * Reads an article aloud through DetailActivity, with Robolectric's TextToSpeech shadow as the
 * engine, then controls the reading as the system would. The notification's pause action is
 * delivered to onStartCommand, and headset key events go to the media session's framework
 * callback. A local ContentApiServer serves the stub data, and cs-CZ is registered as an available
 * engine language before the activity starts. The main looper is stepped by hand so the test can
 * stop while an utterance is still in progress.
 */
package cz.obrirel.common.media.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.torvelor.view.activity.DetailActivity
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.cns.model.Document
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.contentapi.ContentApiServer

/**
 * While an article is read aloud, MediaService shows the media notification with the article,
 * which opens the app; the notification's pause button pauses the reading, a headset's PLAY key
 * resumes it and its PAUSE key pauses it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.torvelor.TestTorvelorApplication::class)
class MediaButtonTest {

    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun setUp() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // Kept in the shadow's static state, which reset() clears after the test.
        ShadowTextToSpeech.addLanguageAvailability(Locale("cs", "CZ"))
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the shadow's static languages and its record of the last engine, so neither
        // reaches the next test.
        ShadowTextToSpeech.reset()
    }

    @Test
    fun theNotificationOpensTheAppAndPausesTheReadingAndTheHeadsetKeysResumeAndPauseIt() {
        val app = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        // as DetailActivity.startActivity does for an article tapped in a list
        val article = org.json.JSONArray(File("stubs/contentapi-data/articles.json").readText()).let { all ->
            (0 until all.length()).map { all.getJSONObject(it) }.first { it.optString("uid") == "101" } }
        // uid 101 is taken from the same file the server serves and passed as a Document extra.
        val intent = Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_KEY, Document(article))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Waits until the active detail fragment's detail LiveData holds a value before the TTS
        // button is pressed.
        idleUntil { activity.getActiveDetailFragment()?.detailVM?.detailLD?.value != null }
        activity.getTtsButton().performClick()
        // The engine's init listener is the app's CnsTextToSpeech; the wait ends once it reports
        // started.
        idleUntil { (ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener } as? CnsTextToSpeech)?.started == true }
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        // Reporting SUCCESS to the listener completes the engine's setup as a working engine
        // would.
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        val service = activity.serviceConnection.mediaBinder!!.getMediaService()!!
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A function rather than a value, so every call reads the current state.
        val state = { service.mediaSessionCompat.controller.playbackState?.state }
        // the reading starts: the engine's first utterance begins (no further, so it is still reading)
        repeat(200) { if (state() != PlaybackStateCompat.STATE_PLAYING) shadowOf(Looper.getMainLooper()).runOneTask() }
        // The notification is found by its android.text extra (Notification.EXTRA_TEXT), which
        // carries the article's headline.
        val notification = shadowOf(notifications).allNotifications.firstOrNull {
            it.extras.getCharSequence("android.text")?.toString() == "Zastupitelé schválili rozpočet města" }
        assertNotNull(notification)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.mediaSessionCompat.controller.playbackState?.state)

        // the user taps the notification's pause button; the system hands its intent to the service
        val pause = notification!!.actions.map { shadowOf(it.actionIntent).savedIntent }
            .first { it.getIntExtra("cz.obrirel.common.media.action.NOTIFICATION_ACTION", -1) == 2 }
        // The pause action's PendingIntent targets MediaService itself.
        assertEquals(MediaService::class.java.name, pause.component?.className)
        // Delivers the intent the way the system would when the pending intent fires, with flags 0
        // and start id 1.
        service.onStartCommand(pause, 0, 1)

        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.mediaSessionCompat.controller.playbackState?.state)
        // Pausing stops the engine itself, not only the session's state.
        assertTrue(shadowOf(engine).isStopped)
        val paused = shadowOf(notifications).allNotifications.first {
            it.extras.getCharSequence("android.text")?.toString() == "Zastupitelé schválili rozpočet města" }
        // Tapping the paused notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(paused.contentIntent).savedIntent.component?.className)

        // the headset's keys, as the system hands them to the session's framework callback (no
        // idling in between: Robolectric's engine would still report the stopped utterances done)
        val callback = MediaService::class.java.getDeclaredField("sessionCallback").apply { isAccessible = true }.get(service)
        val session = MediaSessionCompat.Callback::class.java.getDeclaredField("mCallbackFwk").apply { isAccessible = true }
            .get(callback) as MediaSession.Callback
        // Count of texts spoken so far, so the check below proves that PLAY speaks again rather
        // than only changing the state.
        val spoken = shadowOf(engine).spokenTextList.size
        // The compat callback reads the key event from the ACTION_MEDIA_BUTTON intent and turns
        // PLAY into play and PAUSE into pause.
        session.onMediaButtonEvent(headsetKey(KeyEvent.KEYCODE_MEDIA_PLAY))
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())
        assertTrue(shadowOf(engine).spokenTextList.size > spoken)
        session.onMediaButtonEvent(headsetKey(KeyEvent.KEYCODE_MEDIA_PAUSE))
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())
    }

    /**
     * Only an ACTION_DOWN event is sent; no ACTION_UP follows.
     */
    private fun headsetKey(code: Int) =
        Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, code))

    /**
     * Runs every due task with idle() each round without moving the clock forward, until done
     * holds or 15 s pass.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
