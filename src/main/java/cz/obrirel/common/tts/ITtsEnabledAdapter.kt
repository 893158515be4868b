package cz.obrirel.common.tts

import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.tts.ITTSCallback
import cz.obrirel.common.util.BoundedForegroundColorSpan

import java.lang.ref.WeakReference

/**
 * An interface which adds support for highlighted TTS to adapters of items that can be read by TTS.
 */
interface ITtsEnabledAdapter : ITTSCallback {
    /**
     * List of all items in the adapter that are the subject of TTS
     */
    val ttsDataset: List<Any>?

    /**
     * An optional override of ttsDataset
     */
    var overrideTtsDataset: List<Any>?

    /**
     * Listener used to scroll the content with the current TTS item
     */
    var ttsScrollListener: ITTSScrollListener?

    /**
     * Specifies true index in this adapter that should be highlighted by TTS
     */
    var ttsIndexOverride: Int?

    /**
     * Reference to the current lifecycle owner
     */
    var lifecycleOwner: WeakReference<LifecycleOwner>?

    /**
     * @param finishedText Text of the TTS part which was just finished
     * @param allText Description of all TTS parts
     */
    fun highlightAfterTTS(finishedText: String, initiatorId: String?, partIndex: Int, allText: List<Pair<String, String>>) {
        // Every item whose id matches the initiator and whose parts contain the finished text
        // advances its state, so duplicate items with the same id and text are all updated.
        ttsDataset?.forEachIndexed { payloadIndex, payload ->
            if (payload is IReadableByTTS && initiatorId == payload.stringId && payload.TTSParts.contains(finishedText)) {
                payload.onTTSPartFinished(partIndex)
                if (this is RecyclerView.Adapter<*>) {
                    // notifyItemChanged is posted to the main looper because RecyclerView adapters
                    // must be notified on the UI thread.
                    Handler(Looper.getMainLooper()).post {
                        notifyItemChanged(payloadIndex)
                    }
                }
            }
        }
    }

    /**
     * TTS callbacks may arrive off the main thread, so highlighting is deferred to the main looper
     * before touching adapter data.
     */
    override fun onTTSPartDone(
        ttsInstance: CnsTextToSpeech,
        text: String,
        initiatorUid: String?,
        partIndex: Int,
        ttsAllText: List<Pair<String, String>>,
    ) {
        Handler(Looper.getMainLooper()).post {
            highlightAfterTTS(text, initiatorUid, partIndex, ttsAllText)
        }
    }

    override fun onTTSStopped(ttsInstance: CnsTextToSpeech) {
        this.resetTTSState()
    }

    override fun onTTSPartStart(
        ttsInstance: CnsTextToSpeech,
        text: String,
        initiatorUid: String?,
        partIndex: Int,
    ) {
        // The scroll target index comes from ttsIndexOverride when set, so one readable item can
        // scroll to a different adapter position.
        Handler(Looper.getMainLooper()).post {
            ttsDataset?.forEachIndexed { index, item ->
                if (item is IReadableByTTS && initiatorUid == item.stringId && item.TTSParts.contains(text)) {
                    ttsScrollListener?.onTTSScroll(ttsIndexOverride ?: index, item, partIndex)
                }
            }
        }
    }

    /**
     * Sets the state of TTS in items from ttsDataset to reset
     */
    fun resetTTSState() {
        // Int.MIN_VALUE marks an item as not being read, which bindTTSState treats as
        // non-highlighted.
        ttsDataset?.filterIsInstance<IReadableByTTS>()?.forEach {
            it.lastIndexByTTS = Int.MIN_VALUE
            if (this is RecyclerView.Adapter<*>) {
                Handler(Looper.getMainLooper()).post {
                    // The position is looked up again inside the post, so an item removed
                    // meanwhile gives -1 from indexOf and is still notified with that value.
                    notifyItemChanged(ttsDataset?.indexOf(it) ?: return@post)
                }
            }
        }
    }

    interface ITTSScrollListener {

        /**
         * Reference to the scrollable view with TTS-highlighted elements
         */
        val TTSRecycler: RecyclerView?

        /**
         * Records timestamp of the last touch occurrence on recycler - the content is not scrolled automatically
         * right after a touch from the user
         */
        var lastRecyclerTouchTime: Long

        /**
         * Scrolls content to the next TTS element upon finishing the last one. Should be used in [ITtsEnabledAdapter]
         */
        fun onTTSScroll(position: Int, item: IReadableByTTS, partIndex: Int, ignoreParts: Boolean = false) {
            // Skips auto-scroll for MOVE_THRESHOLD ms (1000) after a user touch so TTS does not
            // fight manual scrolling.
            if (System.currentTimeMillis() - lastRecyclerTouchTime < MOVE_THRESHOLD) return // do not scroll content immediately from user
            val targetItem = arrayListOf<View>()
            val itemView = (TTSRecycler?.layoutManager as? LinearLayoutManager)?.findViewByPosition(position)
            if (itemView != null && !ignoreParts) { // Call findViewByPosition, not findViewHolderByPosition to get the ViewGroup instead of ViewHolder
                // An out-of-range part index falls back to aligning the item's top with the list
                // top.
                val targetText = item.TTSParts.getOrNull(partIndex) ?: run {
                    (TTSRecycler?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                    return
                }
                itemView.findViewsWithText(targetItem, targetText, View.FIND_VIEWS_WITH_TEXT)
                // Stops without scrolling when no view shows the part text or the first match is
                // not a TextView.
                val targetView = targetItem.getOrNull(0) as? TextView ?: return
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)
                val itemLocation = IntArray(2)
                itemView.getLocationOnScreen(itemLocation)
                // Sums span ends over the text length; with one span ending at 50 of 200 chars the
                // ratio is 0.25, so the scroll lands a quarter of the way down the text view.
                val finishedRatio = ((targetView.text as? Spanned)?.getSpans(0, targetView.text.length, BoundedForegroundColorSpan::class.java)?.map { it.end }?.sum() ?: 0).toFloat() / targetView.text.length

                // Offset of the current reading point inside the item: text view top relative to
                // item top plus the read share of its height, e.g. 120 + 400 * 0.25 = 220 px.
                val finalPosition = location[1] - itemLocation[1] + (targetView.height * finishedRatio)

                (TTSRecycler?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, -finalPosition.toInt())
            } else {
                (TTSRecycler?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
            }
        }

        companion object {
            /**
             * Minimum interval between the last touch of the recycler in order to allow it to scroll to TTS element
             */
            const val MOVE_THRESHOLD = 1000
        }
    }
}
