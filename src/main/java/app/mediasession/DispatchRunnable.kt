/*
 * Runs one of five unrelated jobs from a single Runnable. A constructor stores up to four object
 * arguments and one int, and run() casts them back according to kind. Kind 0 acquires a DRM
 * session into a future, kind 1 adds queue items once every bitmap load has finished, kind 2
 * checks and forwards an incoming session command, kind 3 runs a cache refresh step, and any other
 * kind forwards TTS highlighting. The casts in run() must match what was stored for that kind, or
 * a ClassCastException is thrown; kinds 2 and 3 can only be built through the general constructor.
 */
package app.mediasession

import android.graphics.Bitmap
import android.os.Looper
import android.os.RemoteException

import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.a4_2
import androidx.media3.session.b4_2
import androidx.media3.session.legacy.MediaSessionManager
import androidx.media3.session.q_2
import androidx.media3.session.x1

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

import cz.obrirel.common.tts.ITtsEnabledAdapter

import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level

import l9.h0_2

/**
 * Runnable shared by several tasks: [kind] selects the task, the other fields carry its values.
 */
class DispatchRunnable : Runnable {

    /**
     * The typed constructors set 0, 1 and 4; any value outside 0 to 3 runs the TTS branch, not
     * just 4.
     */
    val kind: Int
    /**
     * The object the job acts on: the helper, controller, stub, segment or adapter, depending on
     * kind.
     */
    val first: Any?
    val second: Any?
    val number: Int
    val third: Any?
    val fourth: Any?

    constructor(number: Int, kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.number = number
        this.third = third
        this.fourth = fourth
    }

    /**
     * Kind 0: mode is stored in number and later passed to setMode together with keySetId, and
     * format is passed to acquireSession.
     */
    constructor(helper: OfflineLicenseHelper, mode: Int, keySetId: ByteArray?, future: SettableFuture<DrmSession>, format: Format) {
        kind = 0
        first = helper
        number = mode
        second = keySetId
        third = future
        fourth = format
    }

    /**
     * Kind 1: loadedCount must be the same counter for every runnable of one batch, because run()
     * compares it with mediaItems.size to find the last finisher.
     */
    constructor(controller: x1, loadedCount: AtomicInteger, mediaItems: List<*>, bitmapFutures: ArrayList<*>, startIndex: Int) {
        kind = 1
        first = controller
        second = loadedCount
        third = mediaItems
        fourth = bitmapFutures
        number = startIndex
    }

    /**
     * Kind 4: index is stored in number and is passed on as the third argument of
     * highlightAfterTTS.
     */
    constructor(adapter: ITtsEnabledAdapter, text: String, utteranceId: String?, index: Int, ttsAllText: List<String>) {
        kind = 4
        first = adapter
        second = text
        third = utteranceId
        number = index
        fourth = ttsAllText
    }

    override fun run() {
        when (kind) {
            0 -> {
                val helper = first as OfflineLicenseHelper
                val keySetId = second as ByteArray?
                @Suppress("UNCHECKED_CAST")
                val future = third as SettableFuture<DrmSession>
                val format = fourth as Format
                // helper.b is driven as a DRM session manager bound to the current thread's
                // Looper. On a thread without a Looper, checkNotNull throws and the error ends up
                // in the future.
                val drmSessionManager = helper.b
                try {
                    drmSessionManager.setPlayer(Assertions.checkNotNull(Looper.myLooper()), PlayerId.UNSET)
                    drmSessionManager.prepare()
                    try {
                        drmSessionManager.setMode(number, keySetId)
                        future.set(Assertions.checkNotNull(drmSessionManager.acquireSession(helper.e, format)))
                    } catch (e: Throwable) {
                        drmSessionManager.release()
                        throw e
                    }
                } catch (e: Throwable) {
                    // Any failure, including a missing Looper, completes the future exceptionally
                    // instead of escaping run().
                    future.setException(e)
                }
            }
            1 -> {
                val controller = first as x1
                val loadedCount = second as AtomicInteger
                val mediaItems = third as List<*>
                val bitmapFutures = fourth as List<*>
                // Queue items are added only once every bitmap future has finished
                if (loadedCount.incrementAndGet() == mediaItems.size) {
                    // With 3 media items, the first two finishing runs only increment the counter,
                    // and the third sees 3 and adds all three items in one pass.
                    for (i in 0 until bitmapFutures.size) {
                        val future = bitmapFutures[i] as ListenableFuture<*>?
                        var bitmap: Bitmap?
                        if (future != null) {
                            try {
                                bitmap = Futures.getDone(future) as Bitmap?
                            } catch (e: CancellationException) {
                                Log.d("MCImplLegacy", "Failed to get bitmap", e)
                                bitmap = null
                            } catch (e: ExecutionException) {
                                Log.d("MCImplLegacy", "Failed to get bitmap", e)
                                bitmap = null
                            }
                        } else {
                            bitmap = null
                        }
                        // Positions are consecutive from the start index: with number 5 and three
                        // items, they go to 5, 6 and 7.
                        controller.g.addQueueItem(q_2.l(mediaItems[i] as MediaItem, bitmap), number + i)
                    }
                }
            }
            2 -> {
                val stub = first as b4_2
                val command = second as SessionCommand?
                val remoteUserInfo = third as MediaSessionManager.RemoteUserInfo
                val task = fourth as a4_2
                // When stub.g.o() returns true, the command is dropped without any log.
                if (!stub.g.o()) {
                    if (!stub.k.isActive()) {
                        Log.w(
                            "MediaSessionLegacyStub",
                            "Ignore incoming session command before initialization. command=" +
                                (if (command == null) number else command.customAction) +
                                ", pid=" + remoteUserInfo.pid
                        )
                    } else {
                        // Callers that resolve to no controller are ignored.
                        val controller: MediaSession.ControllerInfo? = stub.i(remoteUserInfo)
                        if (controller != null) {
                            val manager = stub.f
                            // A custom command is checked through l with the SessionCommand, and
                            // any other command through k with the int code. Only a true result
                            // runs the task.
                            if (if (command != null) manager.l(controller, command) else manager.k(number, controller)) {
                                try {
                                    task.c(controller)
                                } catch (e: RemoteException) {
                                    Log.w("MediaSessionLegacyStub", "Exception in $controller", e)
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                val segment = first as com.google.common.cache.d
                val loadingReference = third as h0_2
                val future = fourth as ListenableFuture<*>
                try {
                    // second and number are passed to the segment unchanged.
                    segment.i(second, number, loadingReference, future)
                } catch (e: Throwable) {
                    // Any throwable is logged at WARNING and also set on loadingReference.g, so
                    // the failure is delivered through that future.
                    com.google.common.cache.e_2.B.log(Level.WARNING, "Exception thrown during refresh", e)
                    loadingReference.g.setException(e)
                }
            }
            else -> {
                val adapter = first as ITtsEnabledAdapter
                val text = second as String
                val utteranceId = third as String?
                @Suppress("UNCHECKED_CAST")
                val ttsAllText = fourth as List<String>
                // All four values are forwarded unchanged.
                adapter.highlightAfterTTS(text, utteranceId, number, ttsAllText)
            }
        }
    }

}
