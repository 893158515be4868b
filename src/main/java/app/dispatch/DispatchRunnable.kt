/*
 * Runs one of many unrelated small jobs on two untyped arguments, with the job chosen by the
 * integer task type, so one Runnable class can be posted anywhere for any of them. Each branch
 * casts firstArg and secondArg to the types it expects. If a caller pairs a type code with the
 * wrong objects, a ClassCastException is thrown when run() executes, not when the runnable is
 * built. The branches complete futures, latches and tasks for background work, forward events and
 * errors to listeners, and update views, players and text-to-speech. No state is shared between
 * branches beyond what the passed objects hold.
 */
package app.dispatch

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.speech.tts.TextToSpeech
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import concurrent.CallableFutureHolder
import concurrency.ResolvableFutureHolder
import concurrency.SemaphoreTaskWrapper
import concurrency.ThreadPolicyHolder
import com.bumptech.glide.load.engine.GlideException
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.BranchClickListener
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.messaging.ImageDownload
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.transport.TransportManager
import cz.obrirel.ads.ui.widget.AdvertJavaScriptInterface
import cz.obrirel.cns.offline.MediaMap
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.cns.recycler.holder.FacebookMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.InstagramMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.TikTokMoleculeViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.online.IOnlineMediaModel
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart
import cz.obrirel.common.media.service.MediaServiceHandlingScreen
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.tts.IReadableByTTS
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.playlist.MediaPlaylistFragment
import cz.obrirel.torvelor.media.util.DialogClickListener
import cz.obrirel.torvelor.recycler.adapter.SearchAdapter
import cz.obrirel.torvelor.view.activity.DetailActivity
import perf.TransportLogEntry
import transport.ForcedSendTask
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * Runnable that performs one of several small tasks on [firstArg] and [secondArg], selected by [taskType].
 */
class DispatchRunnable(val firstArg: Any?, val secondArg: Any?, val taskType: Int) : Runnable {
    /**
     * Every value without its own branch reaches the final else branch, including 5 and anything
     * above 28 or below 0.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = (firstArg as Map.Entry<*, *>).key as EventHandler<Any>
                @Suppress("UNCHECKED_CAST")
                handler.handle(secondArg as Event<Any>)
            }

            1 -> {
                firstArg as ThreadPolicyHolder
                secondArg as Runnable
                // Priority and StrictMode policy are applied to the current thread before the
                // wrapped runnable runs, so it runs under them; neither is restored afterward, so
                // both stay on this thread.
                Process.setThreadPriority(firstArg.priority)
                val policy = firstArg.threadPolicy
                // A null policy leaves whatever StrictMode policy the thread already had.
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                secondArg.run()
            }

            2 -> {
                firstArg as Callable<*>
                secondArg as CallableFutureHolder
                // Only Exception subclasses are routed to the future; an Error thrown by call() is
                // not caught here.
                try {
                    val result = firstArg.call()
                    (secondArg.future as ResolvableFutureHolder).set(result)
                } catch (e: Exception) {
                    (secondArg.future as ResolvableFutureHolder).setException(e)
                }
            }

            3 -> {
                firstArg as SemaphoreTaskWrapper
                secondArg as Runnable
                val semaphore = firstArg.semaphore
                // The finally block releases the permit and then calls afterRun() even when the
                // runnable throws, and any exception still propagates after both steps.
                try {
                    secondArg.run()
                } finally {
                    semaphore.release()
                    firstArg.afterRun()
                }
            }

            4 -> {
                firstArg as ForcedSendTask
                secondArg as CountDownLatch
                try {
                    // Blocks the current thread until the forced send at HIGHEST priority returns
                    // or throws.
                    ForcedSender.sendBlocking(firstArg.context, Priority.HIGHEST)
                } catch (e: Exception) {
                    // Send failures are ignored; the latch is released regardless.
                }
                secondArg.countDown()
            }

            6 -> {
                firstArg as ImageDownload
                @Suppress("UNCHECKED_CAST")
                secondArg as TaskCompletionSource<Any>
                // Whatever blockingDownload() returns becomes the task result, and an Exception
                // from it fails the task instead.
                try {
                    secondArg.setResult(firstArg.blockingDownload())
                } catch (e: Exception) {
                    secondArg.setException(e)
                }
            }

            7 -> {
                firstArg as DeviceCacheManager
                secondArg as Context?
                if (firstArg.a == null && secondArg != null) {
                    // The preferences are assigned only while the field is still null, so an
                    // existing value is kept; a null Context skips the assignment, which lets a
                    // later run fill it.
                    firstArg.a =
                        secondArg.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }

            8 -> {
                firstArg as TransportManager
                secondArg as TransportLogEntry
                firstArg.c(secondArg.payload, secondArg.priority)
            }

            9 -> {
                firstArg as AdvertJavaScriptInterface
                val jsonStringify = secondArg as String

                // The listener is held weakly, so if it was never set or has been collected, the
                // click is dropped without error.
                firstArg.weakListener?.get()?.onClick(jsonStringify)
            }

            10 -> {
                val path = firstArg as String?
                secondArg as String
                // A null path does nothing. Only a path naming a file that no longer exists
                // removes the map entry keyed by secondArg; for example, a missing file with key
                // "id1" removes "id1".
                if (path != null && !File(path).exists()) {
                    MediaMap.remove(secondArg)
                }
            }

            11 -> {
                firstArg as BaseViewHolder<*>
                secondArg as TimelineAdapter

                // Clears the highlight on the holder's view and resets the adapter's selected
                // position to -1, the same reset task 27 applies to the search adapter.
                firstArg.itemView.isSelected = false
                secondArg.selectedPosition = -1
            }

            12 -> {
                firstArg as FacebookMoleculeViewHolder
                secondArg as String

                // Colours follow the system theme: dark mode gives a black background with white
                // text, and light mode gives the reverse.
                val darkMode = CnsUtil.isDarkModeOn(firstArg.itemView.context)
                val bgColor = if (darkMode) "black" else "white"
                val textColor = if (darkMode) "white" else "black"

                // Only this task wraps secondArg in an html body carrying those colours; tasks 13
                // and 14 load their string as the whole document.
                firstArg.embed.loadDataWithBaseURL(
                    CnsUtil.getServiceBaseUrl(firstArg.itemView.context),
                    "<html><body style='background-color: $bgColor; color: $textColor'>$secondArg</body></html>",
                    "text/html; charset=utf-8",
                    "UTF-8",
                    null
                )
                // The embed is shown and the optional progress view hidden right after the load
                // call is issued.
                firstArg.embed.setVisible(true)
                firstArg.progress?.setVisible(false)
            }

            13 -> {
                firstArg as InstagramMoleculeViewHolder
                secondArg as String

                // Same load as task 12 against the service base URL, but secondArg is passed
                // unchanged with no colour wrapper; task 14 repeats this for its holder type.
                firstArg.embed.loadDataWithBaseURL(
                    CnsUtil.getServiceBaseUrl(firstArg.itemView.context),
                    secondArg,
                    "text/html; charset=utf-8",
                    "UTF-8",
                    null
                )
                firstArg.embed.setVisible(true)
                firstArg.progress?.setVisible(false)
            }

            14 -> {
                firstArg as TikTokMoleculeViewHolder
                secondArg as String

                firstArg.embed.loadDataWithBaseURL(
                    CnsUtil.getServiceBaseUrl(firstArg.itemView.context),
                    secondArg,
                    "text/html; charset=utf-8",
                    "UTF-8",
                    null
                )
                firstArg.embed.setVisible(true)
                firstArg.progress?.setVisible(false)
            }

            15 -> {
                // A null GlideException is replaced by an IllegalStateException, so onError always
                // receives a non-null throwable.
                firstArg as ImageListener
                secondArg as GlideException?
                firstArg.onError(
                    secondArg ?: IllegalStateException("handleImageUrl.onLoadFailed()")
                )
            }

            16 -> {
                firstArg as MediaMiniPlayer
                secondArg as IBaseMediaModel

                firstArg.isVisible = true

                // Controls are hidden only for OnlineTtsMediaModelPart models; any other model
                // shows both the play button and the progress view, and either view may be absent.
                val showControls = secondArg !is OnlineTtsMediaModelPart
                firstArg.playButton?.isVisible = showControls
                firstArg.progress?.isVisible = showControls
            }

            17 -> {
                firstArg as MediaPlaybackManager
                secondArg as IOnlineMediaModel?

                for (listener in firstArg.listeners) {
                    // Null listener entries are skipped, and a null model is passed to each
                    // listener as it is.
                    listener?.onOnlineHandlerLoaded(secondArg)
                }
            }

            18 -> {
                firstArg as MediaServiceHandlingScreen
                secondArg as String
                // The screen object itself is used as the Context for the long toast.
                Toast.makeText(firstArg, secondArg, Toast.LENGTH_LONG).show()
            }

            19 -> {
                firstArg as CnsTextToSpeech
                secondArg as String
                val engine = firstArg.ttsEngine
                // Nothing is spoken when the engine is null.
                if (engine != null) {
                    val params = Bundle()
                    // The text doubles as the utterance id, both in the params and as the final
                    // argument, so two identical texts share one id. QUEUE_FLUSH drops anything
                    // still queued before speaking.
                    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, secondArg)
                    engine.speak(secondArg, TextToSpeech.QUEUE_FLUSH, params, secondArg)
                }

            }

            20 -> {
                firstArg as TtsPlaybackManager
                secondArg as IBaseMediaModel?

                val altModel = firstArg.playbackModel
                // The manager's own playbackModel takes precedence, and secondArg is used only
                // when that is null.
                val model = if (altModel != null) altModel else secondArg
                // The error with the literal code 8 is reported only if some model is known and
                // the weakly held listener is still present; stop() runs in every case.
                if (model != null) {
                    firstArg.listener.get()?.onError(
                        firstArg,
                        model,
                        8
                    )
                }
                firstArg.stop()
            }

            21 -> {
                firstArg as ITtsEnabledAdapter
                secondArg as IReadableByTTS
                val dataset = firstArg.ttsDataset
                // With no dataset nothing is refreshed. Otherwise the adapter, which must also be
                // a RecyclerView.Adapter, updates the row at the item's index with a
                // PayloadModel(0, false) payload.
                dataset?.let {
                    (firstArg as RecyclerView.Adapter<*>).notifyItemChanged(
                        it.indexOf(secondArg),
                        PayloadModel(0, false)
                    )
                }
            }

            // Both exception tasks hand delivery to SznExo2.Images: 22 casts to RuntimeException,
            // and 23 accepts any Exception.
            22 -> SznExo2.Images.deliverRuntimeException(
                firstArg as ImageListener,
                secondArg as RuntimeException
            )

            23 -> SznExo2.Images.deliverException(firstArg as ImageListener, secondArg as Exception)
            24 -> {
                firstArg as ConstraintLayout?
                secondArg as Drawable

                // A null layout skips the assignment, and task 26 does the same for a collapsing
                // toolbar.
                firstArg?.background = secondArg
            }

            25 -> {
                firstArg as MediaPlaylistFragment
                secondArg as IBaseMediaModel

                MediaPlaylistFragment.removeFailedModel(firstArg, secondArg)
            }

            26 -> {
                firstArg as CollapsingToolbarLayout?
                secondArg as Drawable

                firstArg?.background = secondArg
            }

            27 -> {
                firstArg as BaseViewHolder<*>
                secondArg as SearchAdapter

                // Same selection reset as task 11, applied to the search adapter.
                firstArg.itemView.isSelected = false
                secondArg.selectedPosition = -1
            }

            28 -> {
                firstArg as DetailActivity
                secondArg as Vote
                // A positive count is formatted into like_with_num, so 3 upvotes fills the
                // template with 3; a count of zero or less clears the text.
                firstArg.binding.detailLikeCount.text = if (secondArg.upvoteCount > 0)
                    firstArg.getString(R.string.like_with_num).format(secondArg.upvoteCount)
                else
                    ""
            }

            else -> {
                firstArg as DetailActivity
                secondArg as DetailActivity.LoginClickButtonListener

                // createBottomSheet may return null, and then nothing is built or shown.
                val sheet = firstArg.createBottomSheet(R.layout.login_dialog)
                sheet?.let {
                    // The close button gets a DialogClickListener for the sheet with code 4, and
                    // the login button a BranchClickListener with code 29 carrying the activity
                    // and listener.
                    sheet.findViewById<ImageView>(cz.obrirel.cns.R.id.close)?.setOnClickListener(
                        DialogClickListener(
                            sheet,
                            4
                        )
                    )
                    // The title text is resolved from the listener's titleRes string resource.
                    sheet.findViewById<TextView>(R.id.login_title)?.text =
                        firstArg.getString(secondArg.titleRes)
                    sheet.findViewById<Button>(R.id.login)?.setOnClickListener(BranchClickListener(firstArg, secondArg, 29))
                    sheet.apply {
                        // Showing a dialog for a finishing or destroyed activity can fail with a
                        // window token error, so the sheet is shown only while the activity is
                        // alive; otherwise it is built and left unshown.
                        if (!firstArg.isFinishing && !firstArg.isDestroyed)
                            show()
                    }
                }
            }
        }
    }
}
