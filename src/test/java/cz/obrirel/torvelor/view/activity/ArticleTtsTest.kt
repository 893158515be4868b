/*
 * Checks text-to-speech from two entry points: the detail activity, started from an article read
 * out of the stub's data file, and the main activity's toolbar. Both tests follow the same order.
 * They wait for a TTS instance to exist, call its init listener with SUCCESS themselves, and then
 * wait for spoken text. Setup registers Czech as an available language on the shadow engine, and
 * teardown resets the shadow so that no instance or language carries over to the next test.
 */
package cz.obrirel.torvelor.view.activity

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.TorvelorApplication
import cz.obrirel.cns.model.Document
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.contentapi.ContentApiServer

/**
 * The TTS button of an article reads the article aloud with the Czech voice; the main
 * screen's toolbar TTS button reads the articles of the shown timeline.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleTtsTest {

    /**
     * Serves the same directory of stub data that the first test also reads directly.
     */
    private val server = ContentApiServer(File("stubs/contentapi-data"))

    @Before
    fun setUp() {
        server.start()
        BaseRequest.backend = server.backendUrl
        BasePodcastRequest.podcastBackend = server.podcastUrl
        // Without this entry, the shadow engine would not report the Czech locale as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale("cs", "CZ"))
    }

    @After
    fun tearDown() {
        server.stop()
        // Clears the last instance and the registered languages of the shadow engine, which are
        // static.
        ShadowTextToSpeech.reset()
    }

    @Test
    fun theTtsButtonSpeaksTheArticle() {
        val context = ApplicationProvider.getApplicationContext<TorvelorApplication>()
        // as DetailActivity.startActivity does for an article tapped in a list
        val article = org.json.JSONArray(File("stubs/contentapi-data/articles.json").readText()).let { all ->
            (0 until all.length()).map { all.getJSONObject(it) }.first { it.optString("uid") == "103" } }
        val intent = Intent(context, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_KEY, Document(article))
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Waits for the detail view model to hold the loaded document before the TTS button is
        // used.
        idleUntil { activity.getActiveDetailFragment()?.detailVM?.detailLD?.value != null }

        activity.getTtsButton().performClick()
        // The init listener is cast to CnsTextToSpeech. The chain stays null until an engine
        // exists and its listener is of that type, and only then is started read.
        idleUntil { (ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener } as? CnsTextToSpeech)?.started == true }
        // the engine reports it is ready, as the system's TTS service does
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        idleUntil { shadowOf(engine).spokenTextList.isNotEmpty() }

        // Joins all utterances with spaces. The assertion message is the spoken text itself, so a
        // failure shows what was read.
        val spoken = shadowOf(engine).spokenTextList.joinToString(" ")
        assertTrue(spoken, spoken.contains("Summit v Bruselu skončil dohodou o energiích"))
        assertTrue(spoken, spoken.contains("Jednání"))
    }

    @Test
    fun theToolbarTtsButtonReadsTheShownTimeline() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the timeline at section index 1 has bound at least one row. The elvis
        // operator treats a list that does not exist yet as empty.
        idleUntil { (main.sectionVM.timelineRecyclerView(1)?.childCount ?: 0) > 0 }
        main.findViewById<View>(R.id.ic_tts).performClick()
        idleUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        shadowOf(engine).onInitListener.onInit(TextToSpeech.SUCCESS)
        idleUntil { shadowOf(engine).spokenTextList.isNotEmpty() }

        // the home timeline's first article, headline first
        assertEquals("Zastupitelé schválili rozpočet města", shadowOf(engine).spokenTextList.first())
    }

    /**
     * Polls for up to 15 seconds, draining the main looper every 20 ms. On timeout it returns
     * without failing, and the final idle runs any work queued by the last check.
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
