/*
 * Plays a readable dataset through text-to-speech as a media manager. play takes a TtsMediaModel,
 * asks for audio focus, stores the model's dataset and starts the CnsTextToSpeech engine. The
 * engine's callbacks below then queue each entry that has TTSParts, track progress and post
 * playback events to the main thread. The initializer, screen, adapter and listener are held only
 * through weak references, so every use goes through get() and may find nothing. Seeking, ads,
 * durations and similar operations defer to the interface defaults.
 */
package cz.obrirel.common.media.tts

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.media.tts.AudioFocusListener
import app.media.tts.PlaybackEventRunnable
import app.media.tts.PlaybackSpeedRunnable
import cz.obrirel.common.media.manager.IMediaManager
import cz.obrirel.common.media.manager.IMediaManagerCallback
import cz.obrirel.common.media.manager.IMediaManagerInitializer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.video.IVideoHandler
import app.dispatch.DispatchRunnable
import touch.ScrollTouchListener
import app.ui.dispatch.DelayedActionRunnable
import java.lang.ref.WeakReference

class TtsPlaybackManager(mediaInitializer: IMediaManagerInitializer) : IMediaManager, ITTSCallback {

    /**
     * The engine gets this manager as its callback, so its events arrive in the onTTS methods
     * below.
     */
    internal val tts = CnsTextToSpeech(this)

    /**
     * Set in onTTSPartDone from the engine's 0..1 ratio, so 0.37 becomes 37. play and stop reset
     * it to 0.
     */
    override var percentProgress: Int = 0

    override var percentBuffered: Int = 0

    private var ttsModel: TtsMediaModel? = null

    private var ttsDataset: List<IReadableByTTS>? = null

    /**
     * play clears this before anything else. It is internal, so other code in the module can set
     * it.
     */
    internal var playbackPending: Boolean = false

    private val initializerRef = WeakReference(mediaInitializer)

    private var handlingScreenRef: WeakReference<IMediaServiceHandlingScreen?> = WeakReference(null)

    internal var adapterRef: WeakReference<ITtsEnabledAdapter?> = WeakReference(null)

    internal var listener: WeakReference<IMediaManagerCallback?> = WeakReference(null)

    /**
     * Guards focusDelayed and pendingModel, which requestAudioFocus writes when focus is delayed.
     */
    internal val focusLock: Any = Any()

    internal var focusDelayed: Boolean = false

    internal var pendingModel: IBaseMediaModel? = null

    /**
     * Built once in init and reused for every focus request, including resume.
     */
    private val focusRequest: AudioFocusRequestCompat

    init {
        // The listener receives this manager so focus changes can act on its state.
        val audioFocusListener = AudioFocusListener(this)
        val audioAttributes = androidx.media.AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
            .build()
        focusRequest = androidx.media.AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(audioFocusListener)
            .setWillPauseWhenDucked(true)
            .build()
    }

    /**
     * Returns true only when focus is granted. The context comes from the weakly held initializer,
     * and the non-null assertion throws if that initializer or its context is gone. A failed
     * request posts a DispatchRunnable that carries the model and returns false. A delayed request
     * records the model in pendingModel and also returns false.
     */
    private fun requestAudioFocus(model: IBaseMediaModel?): Boolean {
        val context = initializerRef.get()?.context!!
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        // Only the state update is locked; the focus result is already known at this point.
        synchronized(focusLock) {
            return when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    Handler(Looper.getMainLooper()).post(DispatchRunnable(this, model, 20))
                    false
                }
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    true
                }
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    focusDelayed = true
                    pendingModel = model
                    false
                }
                else -> false
            }
        }
    }

    companion object {

        /**
         * Runs the runnable at once on the main thread and posts it from any other thread, so
         * engine callbacks reach UI-facing runnables on the main thread.
         */
        private fun runOnMainThread(runnable: Runnable) {
            if (android.os.Looper.getMainLooper().thread != Thread.currentThread()) {
                android.os.Handler(android.os.Looper.getMainLooper()).post(runnable)
            } else {
                runnable.run()
            }
        }
    }

    override val playbackType: IMediaManager.PlaybackType
        get() = IMediaManager.PlaybackType.TTS

    /**
     * Null when no handling screen is set or it has been collected.
     */
    val activity: Activity?
        get() = handlingScreenRef.get()?.mediaBindingActivity

    override val playbackModel: IBaseMediaModel?
        get() = ttsModel

    override val isCasting: Boolean
        get() = false

    override val isPlayingAd: Boolean
        get() = false

    fun getTtsInstance(): CnsTextToSpeech {
        return tts
    }

    override fun setVideoHandlingScreen(handler: IVideoHandler?) {
        super.setVideoHandlingScreen(handler)
    }

    override fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen?) {
        handlingScreenRef = WeakReference(handlingScreen)
    }

    /**
     * The dataset is not queued here. onTTSReady queues it once the started engine reports ready.
     */
    override fun play(model: IBaseMediaModel) {
        percentProgress = 0
        playbackPending = false
        // A model of another type is ignored, though progress and the pending flag have already
        // been reset.
        val ttsModel = (model as? TtsMediaModel) ?: return
        val success = requestAudioFocus(model)
        // When focus is refused or delayed, the earlier model and dataset stay in place and the
        // engine is not touched.
        if (!success) return
        val ttsDataset = ttsModel.ttsDataset
        this.ttsModel = ttsModel
        this.ttsDataset = ttsDataset
        tts.ttsPercentage = 0f
        if (tts.started) tts.stop() // force stop previous instance and start again
        tts.start(initializerRef.get()?.context!!)
    }

    /**
     * Acts only when the engine is active but not started. It passes a null model, so a
     * failed-focus retry carries no model.
     */
    override fun resume() {
        if (tts.active && !tts.started) {
            val success = requestAudioFocus(null)
            if (!success) return
            tts.resumeSpeak()
        }
    }

    override fun pause() {
        if (tts.active && tts.started) {
            tts.pause()
        }
    }

    /**
     * Clearing the dataset means a later onTTSFinished or onTTSReady finds null and queues
     * nothing.
     */
    override fun stop() {
        percentProgress = 0
        ttsModel = null
        ttsDataset = null
        tts.stop()
        adapterRef.clear()
    }

    override fun release() { }

    override fun seekTo(positionMs: Long) {
        super.seekTo(positionMs)
    }

    override fun fastForward() {
        super.fastForward()
    }

    override fun rewind() {
        super.rewind()
    }

    /**
     * Only one listener is kept, so adding a listener replaces the previous one.
     */
    override fun addListener(listener: IMediaManagerCallback) {
        this.listener = WeakReference(listener)
    }

    /**
     * Clears the listener only when the caller is the one currently held.
     */
    override fun removeListener(listener: IMediaManagerCallback) {
        if (this.listener.get() == listener) {
            this.listener = WeakReference(null)
        }
    }

    override fun skipAd() {
        super.skipAd()
    }

    override fun setPlaybackSpeed(speed: Float) {
        // The engine's answer is handed to PlaybackSpeedRunnable with mode 0. onTTSFailed reuses
        // the same runnable with mode 1.
        val available = tts.changeSpeed(speed)
        runOnMainThread(PlaybackSpeedRunnable(this, available, 0))
    }

    override fun clickAd() {
        super.clickAd()
    }

    override fun onTTSPartStart(ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int) {
        super.onTTSPartStart(ttsInstance, text, initiatorUid, partIndex)
        adapterRef.get()?.onTTSPartStart(ttsInstance, text, initiatorUid, partIndex)
        // The adapter hears about every part, but the playback event is posted only for the first
        // part.
        if (partIndex == 0) runOnMainThread(PlaybackEventRunnable(this, 5))
    }

    override fun onTTSPartDone(ttsInstance: CnsTextToSpeech, text: String, initiatorUid: String?, partIndex: Int, ttsAllText: List<Pair<String, String>>) {
        super.onTTSPartDone(ttsInstance, text, initiatorUid, partIndex, ttsAllText)
        adapterRef.get()?.onTTSPartDone(ttsInstance, text, initiatorUid, partIndex, ttsAllText)
        // Progress is read after the adapter is notified, and the part position advances only
        // after that.
        percentProgress = (tts.ttsPercentage*100).toInt()
        runOnMainThread(PlaybackEventRunnable(this, 2))
        ttsInstance.lastReadPartPos += 1
    }

    override fun onTTSPartError(ttsInstance: CnsTextToSpeech, text: String?, initiatorUid: String?, partIndex: Int) {
        super.onTTSPartError(ttsInstance, text, initiatorUid, partIndex)
        adapterRef.get()?.onTTSPartError(ttsInstance, text, initiatorUid, partIndex)
    }

    override fun onTTSFinished(ttsInstance: CnsTextToSpeech, initiatorUid: String?) {
        super.onTTSFinished(ttsInstance, initiatorUid)
        ttsInstance.ttsPercentage = 1f
        ttsInstance.lastReadPartPos = 0
        // Chains to the next entry after the one that just finished, counting only entries with
        // parts. indexOfFirst gives -1 when initiatorUid is null, empty or unmatched, so every
        // entry is queued again. With three entries, a match at index 1 queues entry 2, while a
        // match at index 2 posts the DelayedActionRunnable. With no entries, the index -1 equals
        // size-1, so the delayed action runs.
        ttsDataset?.let { dataset ->
            val enabledDataset = dataset.filter { it.TTSParts.isNotEmpty() }
            val index = enabledDataset.indexOfFirst { it.stringId == initiatorUid && !initiatorUid.isNullOrEmpty() }
            if (index != enabledDataset.size-1) {
                enabledDataset.subList(index + 1, enabledDataset.size).forEach { entry ->
                    ttsInstance.speak(entry, 1)
                }
            } else {
                runOnMainThread(DelayedActionRunnable(this, ttsInstance, 7, initiatorUid))
            }
        }
    }

    override fun onTTSResumed() {
        super.onTTSResumed()
        runOnMainThread(PlaybackEventRunnable(this, 1))
    }

    override fun onTTSPaused() {
        super.onTTSPaused()
        runOnMainThread(PlaybackEventRunnable(this, 4))
    }

    override fun onTTSStopped(ttsInstance: CnsTextToSpeech) {
        super.onTTSStopped(ttsInstance)
        adapterRef.get()?.onTTSStopped(ttsInstance)
        ttsInstance.ttsPercentage = 0f
        ttsInstance.lastReadPartPos = 0
        runOnMainThread(PlaybackEventRunnable(this, 3))
    }

    override fun onTTSBusy() {
        adapterRef.get()?.onTTSBusy()
        runOnMainThread(PlaybackEventRunnable(this, 0))
        // Posts the busy event before stop clears the model and dataset, so queued events still
        // see this manager.
        stop()
    }

    override fun onTTSFailed(statusCode: Int) {
        super.onTTSFailed(statusCode)
        adapterRef.get()?.onTTSFailed(statusCode)
        runOnMainThread(PlaybackSpeedRunnable(this, statusCode, 1))
    }

    override fun onTTSReady(ttsInstance: CnsTextToSpeech) {
        super.onTTSReady(ttsInstance)
        // The queue is cleared first so that a repeated ready callback does not speak entries
        // twice.
        ttsInstance.textsForTts.clear()
        ttsDataset?.let { dataset ->
            dataset.filter { it.TTSParts.isNotEmpty() }.forEach { entry ->
                ttsInstance.speak(entry, 1)
            }
        }
        adapterRef.get()?.onTTSReady(ttsInstance)
    }

    override fun getContentIntent(context: Context): PendingIntent {
        // If the app info cannot be read, the metadata lookup below falls back to an empty class
        // name.
        val appInfo = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (ex: Exception) {
            null
        }
        // The target activity class is taken from the TTS_ACTIVITY meta-data entry. When it is
        // missing, an empty name is used.
        val targetActivityClass = appInfo?.metaData?.getString("TTS_ACTIVITY", "") ?: ""

        val intent = android.content.Intent(targetActivityClass).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            setClassName(context.applicationContext.packageName, targetActivityClass)
            putExtra("cz.obrirel.common.media.action.ACTIVITY_LAUNCH", "TTS_ACTIVITY")
        }

        // Intent identifiers count in Intent.filterEquals, so on Android Q and later this keeps
        // the intent apart from others with the same component.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.identifier = "TTS_ACTIVITY"
        }

        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent with request code 0
        // instead of reusing its extras.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun getParcelStateAction(loading: Boolean, buffering: Boolean, playing: Boolean, repeating: Boolean, error: Int): Long {
        return super.getParcelStateAction(loading, buffering, playing, repeating, error)
    }

    override fun handleAutoCustomPlaybackAction(action: String?) {
        super.handleAutoCustomPlaybackAction(action)
    }

    /**
     * When the adapter exposes a recycler, a ScrollTouchListener is attached to it. The adapter
     * itself is held weakly and is cleared by stop.
     */
    fun setTtsAdapter(adapter: ITtsEnabledAdapter?) {
        adapter?.ttsScrollListener?.TTSRecycler?.setOnTouchListener(ScrollTouchListener(adapter, 3))
        adapterRef = WeakReference(adapter)
    }

    override fun toggleDataSaver(enable: Boolean) {
        super.toggleDataSaver(enable)
    }

    /**
     * Text-to-speech playback never has an ad model.
     */
    override fun getAdModel(): IMediaAdModel? = null

    override fun getAds(): Collection<IMediaAdModel> {
        return super.getAds()
    }

    override fun getAdsStartPositionsMs(): LongArray {
        return super.getAdsStartPositionsMs()
    }

    override fun getBufferedPosition(): Long {
        return super.getBufferedPosition()
    }

    override fun getDuration(): Long {
        return super.getDuration()
    }

    override fun getPosition(): Long {
        return super.getPosition()
    }
}
