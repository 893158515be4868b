/*
 * Wraps an Android TextToSpeech engine that reads Czech text in parts and reports each stage to a
 * weakly held TtsPlaybackManager. start creates the engine, and onInit then configures it,
 * installs the utterance listener and signals readiness or a failure code. speak queues each part
 * of an IReadableByTTS and records it in both textsForTts and pendingParts. The listener drains
 * pendingParts in order to report each part's start, completion, error, progress and the final
 * finish. pause, resumeSpeak, changeSpeed and stop all work on that same shared state.
 */
package cz.obrirel.common.media.tts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import androidx.core.content.ContextCompat

import cz.obrirel.common.tts.IReadableByTTS

import app.dispatch.DispatchRunnable
import app.media.tts.TtsInitListener

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Locale

import kotlin.jvm.internal.Ref

class CnsTextToSpeech(ttsManager: TtsPlaybackManager) : TextToSpeech.OnInitListener {
    /**
     * Replaced by every start call and configured only in onInit; it stays null until start is
     * called.
     */
    internal var ttsEngine: TextToSpeech? = null
    /**
     * Ensures the install-data activity is launched at most once per instance.
     */
    private var installDataRequested = false
    private var checkDataRequested = false
    /**
     * Weak so this object does not keep the manager alive; once the manager is collected, every
     * callback is silently skipped.
     */
    private val managerRef: WeakReference<TtsPlaybackManager> = WeakReference(ttsManager)
    /**
     * FIFO of (initiator stringId, part index), one entry per utterance queued by speak; onStart
     * peeks the head and onDone/onError poll it, so it assumes the engine reports utterances in
     * queue order.
     */
    private val pendingParts = ArrayDeque<Pair<String, Int>>()
    /**
     * (initiator stringId, part text) for every part queued since the last flush; it feeds
     * updateProgress and resumeSpeak and is cleared when the queue drains or on stop.
     */
    var textsForTts: MutableList<Pair<String, String>> = ArrayList()
    var active: Boolean = false
    var started: Boolean = false
    var lastReadPartPos: Int = 0
    /**
     * Fraction of queued characters spoken, set in onDone; for example, parts of 10, 30 and 60
     * characters give 0.4 after the second finishes.
     */
    var ttsPercentage: Float = 0f
    /**
     * Kept so onInit can apply a speed chosen before the engine was ready.
     */
    var requestedSpeed: Float = 1f

    /**
     * @return result of [TextToSpeech.setSpeechRate], or [TextToSpeech.ERROR] when there is no engine
     */
    fun changeSpeed(speed: Float): Int {
        requestedSpeed = speed
        var wasSpeaking = false
        // Rate changes only affect newly queued speech, so a running utterance is stopped and the
        // remaining parts are re-queued afterwards.
        if (ttsEngine?.isSpeaking == true) {
            wasSpeaking = true
            pause()
        }
        val result = ttsEngine?.setSpeechRate(speed) ?: TextToSpeech.ERROR
        if (wasSpeaking) {
            resumeSpeak()
        }
        return result
    }

    override fun onInit(status: Int) {
        var initSucceeded = true
        if (status == TextToSpeech.SUCCESS) {
            val ttsEngine = ttsEngine
            if (ttsEngine != null) {
                if (ttsEngine.isSpeaking) {
                    managerRef.get()?.onTTSBusy()
                } else {
                    // First JVM locale whose language code is "cs"; it is null if the runtime
                    // lists none.
                    val csLocale = Locale.getAvailableLocales().firstOrNull { l -> l.language == "cs" }

                    val ttsAvailabilityCode = this.ttsEngine?.isLanguageAvailable(csLocale)

                    // Only these three codes count as usable; the engine is then configured and
                    // onTTSReady is sent last, after the listener is in place.
                    if (ttsAvailabilityCode == TextToSpeech.LANG_AVAILABLE
                        || ttsAvailabilityCode == TextToSpeech.LANG_COUNTRY_AVAILABLE
                        || ttsAvailabilityCode == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                    ) {
                        setPitch(1.0f)
                        this.ttsEngine?.setSpeechRate(requestedSpeed)
                        this.ttsEngine?.language = csLocale
                        this.ttsEngine?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                            override fun onDone(utteranceId: String?) {
                                // Removes the head entry, the one onStart peeked, to pair this
                                // utterance with its initiator id and part index; Int.MIN_VALUE
                                // stands for an empty queue.
                                val pending = pendingParts.pollFirst()
                                if (utteranceId != null) {
                                    // utteranceId is the part text itself, because speak uses the
                                    // text as the id.
                                    ttsPercentage = updateProgress(pending?.first, utteranceId, textsForTts)
                                    val manager = managerRef.get()
                                    manager?.onTTSPartDone(
                                        this@CnsTextToSpeech,
                                        utteranceId,
                                        pending?.first,
                                        pending?.second ?: Int.MIN_VALUE,
                                        textsForTts
                                    )
                                }
                                // Finishing is reported only after the last queued part, and
                                // textsForTts is cleared after progress has been computed from it.
                                if (pendingParts.isEmpty()) {
                                    active = false
                                    textsForTts.clear()
                                    managerRef.get()?.onTTSFinished(this@CnsTextToSpeech, pending?.first)
                                }
                            }

                            override fun onError(utteranceId: String?) {
                                val pending = pendingParts.pollFirst()
                                managerRef.get()?.onTTSPartError(
                                    this@CnsTextToSpeech,
                                    utteranceId,
                                    pending?.first,
                                    pending?.second ?: Int.MIN_VALUE
                                )
                                // Unlike onDone, draining the queue through an error sends no
                                // onTTSFinished.
                                if (pendingParts.isEmpty()) {
                                    active = false
                                    textsForTts.clear()
                                }
                            }

                            override fun onStart(utteranceId: String?) {
                                if (utteranceId != null) {
                                    // Peeks without removing, so the matching onDone or onError
                                    // polls the same entry.
                                    val pending = pendingParts.peekFirst()
                                    managerRef.get()?.onTTSPartStart(
                                        this@CnsTextToSpeech,
                                        utteranceId,
                                        pending?.first,
                                        pending?.second ?: Int.MIN_VALUE
                                    )
                                }
                            }
                        })

                        managerRef.get()?.onTTSReady(this)
                    } else if (ttsAvailabilityCode == TextToSpeech.LANG_MISSING_DATA) {
                        initSucceeded = false
                        // installDataRequested is set only when an activity is available, so a
                        // missing activity lets a later onInit try again; a launch failure is
                        // still counted as requested.
                        if (!installDataRequested) {
                            val intent = Intent()
                            intent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"

                            managerRef.get()?.activity?.let { activity ->
                                try {
                                    ContextCompat.startActivity(activity, intent, Bundle())
                                } catch (ex: RuntimeException) {
                                    ex.printStackTrace()
                                    managerRef.get()?.onTTSFailed(4)
                                }
                                installDataRequested = true
                            }
                        }
                    } else if (ttsAvailabilityCode == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // Reports code 5 here; the check at the end of onInit then also reports
                        // code 4.
                        managerRef.get()?.onTTSFailed(5)
                        initSucceeded = false
                    } else {
                        initSucceeded = false
                    }
                }
            } else {
                initSucceeded = false
            }
        } else {
            initSucceeded = false
            managerRef.get()?.onTTSFailed(4)
        }

        // Every path that left initSucceeded false ends here with code 4, after any more specific
        // code already sent.
        if (!initSucceeded) {
            managerRef.get()?.onTTSFailed(4)
        }
    }

    fun pause() {
        started = false
        ttsEngine?.stop()
        managerRef.get()?.onTTSPaused()
    }

    /**
     * stop shuts down the current engine and start builds a new one whose onInit arrives
     * asynchronously; the DispatchRunnable holding this instance and the text is posted on the
     * main thread 200 ms later.
     */
    fun quickSpeak(context: Context, text: String) {
        stop()
        start(context)
        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this, text, 19), 200)
    }

    fun resumeSpeak() {
        started = true
        // Re-queues each stored part from lastReadPartPos onward with QUEUE_ADD, for example
        // entries 1 and 2 of three when lastReadPartPos is 1; subList throws if lastReadPartPos
        // exceeds the list size, and pendingParts is not refilled.
        textsForTts.subList(lastReadPartPos, textsForTts.size).forEach { idAndText ->
            val ttsWholeText = idAndText.second
            val params = Bundle()
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, ttsWholeText)
            ttsEngine?.speak(ttsWholeText, TextToSpeech.QUEUE_ADD, params, ttsWholeText)
        }

        managerRef.get()?.onTTSResumed()
    }

    fun setPitch(pitch: Float) {
        ttsEngine?.setPitch(pitch)
    }

    fun speak(initiator: IReadableByTTS, qmode: Int) {
        // Any mode other than QUEUE_ADD is treated as QUEUE_FLUSH.
        val validQueueMode = if (qmode == TextToSpeech.QUEUE_ADD) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH
        // Without an engine nothing is recorded or spoken.
        ttsEngine?.let { tts ->
            if (validQueueMode == TextToSpeech.QUEUE_FLUSH) {
                // A flush discards all bookkeeping, so progress and resume restart from this
                // initiator's parts.
                pendingParts.clear()
                textsForTts.clear()
                lastReadPartPos = 0
            }
            val ttsParts = initiator.TTSParts
            // For example, parts ["A","B"] with a flush queue A as a flush and B as an add, and
            // leave pendingParts as [(id,0),(id,1)].
            for ((partPos, part) in ttsParts.withIndex()) {
                val params = Bundle()
                // The part text doubles as the utterance id, so identical parts share one id.
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, part)
                val stringId = initiator.stringId
                textsForTts.add(stringId to part)
                pendingParts.addLast(stringId to partPos)
                // Only the first part uses the requested mode; the remaining parts are appended
                // behind it.
                tts.speak(part, if (partPos == 0) validQueueMode else TextToSpeech.QUEUE_ADD, params, part)
            }
            // An initiator with no parts leaves active unchanged.
            if (ttsParts.isNotEmpty()) {
                active = true
            }
        }
    }

    fun start(context: Context) {
        started = true

        // The data check is launched at most once, with request code 1000; if launching throws,
        // the flag is reset so the next start retries it, and code 6 is reported.
        if (!checkDataRequested) {
            val checkIntent = Intent()
            checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA

            managerRef.get()?.activity?.let { activity ->
                try {
                    activity.startActivityForResult(checkIntent, 1000)
                    checkDataRequested = true
                } catch (ex: RuntimeException) {
                    checkDataRequested = false
                    ex.printStackTrace()
                    managerRef.get()?.onTTSFailed(6)
                }
            }
        }

        // The engine is always recreated with the Google TTS package, and this object receives
        // onInit.
        ttsEngine = TextToSpeech(context, this, "com.google.android.tts")
    }

    fun stop() {
        started = false
        // Queue state is cleared before the engine is stopped, so the listener callbacks that
        // follow find an empty pendingParts.
        pendingParts.clear()
        textsForTts.clear()
        lastReadPartPos = 0
        try {
            ttsEngine?.stop()
            ttsEngine?.shutdown()
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
        } catch (ex: RuntimeException) {
            ex.printStackTrace()
        }

        active = false
        managerRef.get()?.onTTSStopped(this)
    }

    /**
     * Finds the first entry matching both initiator and part, then divides the characters up to
     * and including it by all characters; with no match take(0) gives 0, and an all-empty list
     * gives 0/0 = NaN.
     */
    fun updateProgress(initiatorUid: String?, ttsPart: String?, allText: List<Pair<String, String>>): Float {
        val idxDoneInAllTextSubset = allText.indexOfFirst { p ->
            p.first == initiatorUid && p.second == ttsPart
        }

        val ttsAllSubset = allText.map { it.second }.take(idxDoneInAllTextSubset + 1).sumBy { it.length }
        val ttsAllGlobal = allText.map { it.second }.sumBy { it.length }

        return ttsAllSubset / ttsAllGlobal.toFloat()
    }

    companion object {
        /**
         * Set by the companion's init listener; it is null until checked.
         */
        var canUseCsTTS: Boolean? = null
            /**
             * Writable only within this module.
             */
            internal set

        internal fun initTTSInfo(context: Context) {
            // The ObjectRef is filled only after the constructor returns, so TtsInitListener can
            // reach the engine it was given before the engine existed.
            val ttsEngineRef = Ref.ObjectRef<TextToSpeech?>()
            ttsEngineRef.element = TextToSpeech(context, TtsInitListener(ttsEngineRef), "com.google.android.tts")
        }
    }
}
