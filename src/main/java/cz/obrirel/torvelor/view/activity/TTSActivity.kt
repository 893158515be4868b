/*
 * Base activity for screens with a text-to-speech button. After binding, it registers as a
 * playback listener, and it refreshes the button icon on every playback start, stop or error and
 * on each resume. Subclasses provide the button and may provide a document and a timeline view
 * model. startTTS gathers the documents from that timeline and launches the playback coroutine,
 * then records a statistics hit for the timeline.
 */
package cz.obrirel.torvelor.view.activity

import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import app.torvelor.callbacks.MultiClickListener
import app.torvelor.callbacks.TtsPlaybackCoroutine
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.tts.model.TtsMediaModel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.viewmodel.TorvelorAuthorTimelineViewmodel
import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

abstract class TTSActivity : TorvelorUserActivity(), IMediaPlaybackListener {

    companion object {
        const val defaultValue: Int = 0
    }

    /**
     * When there is no playback manager, no listener is added, and only resume and direct calls
     * refresh the button.
     */
    override fun afterBind() {
        super.afterBind()
        mediaPlaybackManager?.addListener(this)
        updateTtsButton()
    }

    /**
     * Inside this extension, this is the button itself; clicks go to MultiClickListener with index
     * 1.
     */
    open fun ImageButton.initTTSButton() {
        with(TorvelorUtil) { this@initTTSButton.pulseOnTouch() }
        setOnClickListener(MultiClickListener(this, this@TTSActivity, 1))
    }

    /**
     * By default there is no document or timeline, so startTTS passes nulls to the playback
     * coroutine.
     */
    open fun getTTSDocument(): Document? = null

    open fun getTTSTimelineViewModel(): TimelineViewmodel? = null

    fun updateTtsButton() {
        // The active icon is used only while the current playback is a TTS model; the selected
        // state is cleared on every refresh.
        val newIcon = if (mediaPlaybackManager?.getActivePlayback() is TtsMediaModel) R.drawable.ic_tts_active else R.drawable.ic_tts
        getTtsButton().setImageResource(newIcon)
        getTtsButton().isSelected = false
    }

    abstract fun getTtsButton(): ImageButton

    /**
     * Returns the first emitted detail, or null if the flow completes without emitting.
     */
    suspend fun requestDocumentDetail(document: Document) =
        TorvelorDocumentDetailRequest(this, document.stringId).call().firstOrNull()

    override fun onMediaPlaybackError(errorCode: Int) {
        super.onMediaPlaybackError(errorCode)
        updateTtsButton()
    }

    override fun onResume() {
        super.onResume()
        updateTtsButton()
    }

    override fun onStartPlayback(model: IBaseMediaModel) {
        super.onStartPlayback(model)
        updateTtsButton()
    }

    override fun onStopPlayback() {
        super.onStopPlayback()
        updateTtsButton()
    }

    /**
     * Starts TTS playback with timeline
     */
    fun startTTS() {
        val tempDoc = getTTSDocument()
        val timelineViewmodel = getTTSTimelineViewModel()
        // Only timeline items whose content is a Document are kept; the list is null when there is
        // no view model or no loaded data.
        val docs = timelineViewmodel?.dataLive?.value?.mapNotNull {
            it.content
        }?.filterIsInstance<Document>()

        // The statistics hit below is sent right away, without waiting for this coroutine.
        lifecycleScope.launch {
            TtsPlaybackCoroutine(this@TTSActivity, docs, tempDoc).run(this)
        }

        // The download and author timelines get fixed titles; other timelines use the view model's
        // title, and a null title is sent as an empty string.
        val timelineTitle = when (timelineViewmodel) {
            is TorvelorDownloadTimelineViewmodel -> getString(R.string.bookmark_title)
            is TorvelorAuthorTimelineViewmodel -> getString(R.string.author_title)
            else -> timelineViewmodel?.title
        }

        val timelineId = timelineViewmodel?.timelineId ?: ""

        CnsStatUtilImpl.hitTtsTimeline(timelineId, timelineTitle ?: "")
    }
}
