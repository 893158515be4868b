/*
 * Queues stat requests in local storage and uploads them to the WA host as gzipped JSON POSTs.
 * addRequest stores each request on a single-thread dispatcher. It then either flushes at once,
 * when the threshold is reached or a send is forced, or restarts a 15-second quiet timer. A
 * 300-second periodic timer also flushes while the dispatcher is started and connected. sendAll
 * reads stored requests in chunks, getBatches groups them by header, and sendBatches posts each
 * batch with retries, deleting the requests of successful batches.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.text.TextUtils
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.zip.GZIPOutputStream
import kotlin.math.ceil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WARequestDispatcher(
        context: Context,
        private val config: WAConfig
) {

    /**
     * Timers are touched only while started. Going offline cancels both timers; coming online
     * restarts only the periodic one, and the 15-second one waits for the next addRequest.
     */
    var isConnected = false
        set(value) {
            field = value
            if (isStarted) {
                if (value) {
                    startPeriodicSendTimer()
                } else {
                    stopPeriodicSendTimer()
                    stopNewEventSendTimer()
                }
            }
        }

    private var isStarted = false

    /**
     * addRequest and the timers launch on this one thread, so requests are stored in call order.
     * sendAll moves uploads to sendDispatcher, so two flushes never run at the same time.
     */
    private val dispatcher = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val sendDispatcher = java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val database = WARequestStorage(context)


    /**
     * A batch closes when canPutAction refuses the next action or when it holds 100 actions.
     * Closed batches come first in the result and still-open ones are appended at the end. For
     * example, 250 requests with one header give batches of 100, 100 and 50.
     */
    private fun getBatches(chunkSize: Int): List<WABatch> {
        val requests = database.listRequests(chunkSize)
        val openBatches = mutableMapOf<String, WABatch>()
        val result = LinkedList<WABatch>()

        for (req in requests) {
            // check if batch with same header is present
            var batch = openBatches[req.header]
            // check if that batch can hold another request
            if (batch != null && !batch.canPutAction(req.action)) {
                // otherwise finish current and create new
                result.add(batch)
                // Removing it lets the next block open a fresh batch for the same header.
                openBatches.remove(batch.header)
                batch = null
            }
            if (batch == null) {
                // create new batch
                batch = WABatch(req.header)
                openBatches[batch.header] = batch
            }
            // add request to batch
            batch.putAction(req.id, req.action)
            // check for size limit
            if (batch.getActionCount() >= 100) {
                // close batch
                result.add(batch)
                openBatches.remove(batch.header)

            }
        }
        // add unfinished batches to final result
        result.addAll(openBatches.values)
        return result
    }

    /**
     * Sends one request to WA server
     * Returns true if request succeeded
     * If request fails callers responsibility is to mark it for retry - or discard
     */
    private fun send(batchJsonStr: String): Boolean {
        val sid = SznStats.getSid()
        // Batches of 1,000,000 bytes or more are reported as sent, so sendBatches deletes their
        // requests instead of retrying them.
        val requestSizeLimit = 1000 * 1000 // 1MB
        var response: Int
        var connection: HttpURLConnection? = null
        try {
            val batch = batchJsonStr.toByteArray()
            // enforce api request size limit
            if (batch.size >= requestSizeLimit) return true
            val requestUrl = URL(config.host.host)
            // bail if is "faking" - dev / debug mode
            if (config.fake) return true
            connection = (requestUrl.openConnection() as HttpURLConnection).apply {
                // timeouts
                connectTimeout = config.connectionTimeout
                readTimeout = config.readTimeout
                // method
                requestMethod = "POST"
                // headers
                setRequestProperty("Accept-encoding", "gzip")
                // This matches the GZIPOutputStream body written below.
                setRequestProperty("Content-Encoding", "gzip")
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "image/gif")
                setRequestProperty("User-Agent", config.userAgent)
                setRequestProperty("Cookie", sid.sidCookie)
                if (config.keepAlive) {
                    setRequestProperty("Connection", "keep-alive")
                }
                // in and out
                doOutput = true
                // The JVM's HttpURLConnection sends nothing when input is off, so it stays on.
                doInput = true
            }

            val encode = Charset.forName("UTF-8")
            val data = batchJsonStr.toByteArray(encode)
            val os = GZIPOutputStream(connection.outputStream)
            os.write(data)
            // Closing the gzip stream writes its trailer and finishes the body, which must happen
            // before the response code is read.
            os.close()
            // Reading the response code completes the request; the body is never read.
            response = connection.responseCode
        } catch (e: IOException) {
            // A false result makes sendBatches try again; if every try fails, the batch stays
            // stored.
            return false // retry
        } catch (e : SecurityException) {
            return false
        }
        finally {
            // Runs on every path, including the early returns inside try.
            connection?.disconnect()
        }

        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (response != 200) {
            return false // retry
        }
        // should be response 200 -> return
        return true
    }

    /**
     * Runs ceil(count / chunkSize) rounds, so 450 stored requests at a chunk size of 200 give 3
     * rounds. Any exception restarts the flush with a fifth of the chunk size: 200, 40, 8, then 1.
     * At a size below 5, it deletes that many requests instead of sending them.
     */
    private suspend fun sendAll(chunkSize: Int = DEFAULT_CHUNK_SIZE) {
        withContext(sendDispatcher) {
            try {
                val numChunks = ceil(database.getRequestCount().toDouble() / chunkSize).toInt()
                for (i in 0 until numChunks) {
                    // get batches for sending
                    sendBatches(getBatches(chunkSize))
                }
            } catch(e: Exception) {
                if (chunkSize < 5) {
                    // if it is too small .. then delete :(
                    database.deleteRequests(chunkSize)
                } else {
                    // recursive send .. attempt to split further
                    this@WARequestDispatcher.sendAll(chunkSize/5)
                }
            }
        }
    }

    private fun sendBatches(batches: List<WABatch>) {
        // The sid is read once per call and attached only when its cookie is non-empty.
        val sid = SznStats.getSid()
        for (batch in batches) {
            if (!TextUtils.isEmpty(sid.sidCookie)) {
                batch.setGsid(sid)
            }
            // Batches whose JSON is null are skipped, and their requests stay stored.
            val json = batch.toJson() ?: continue
            var sendSucc = false
            var attempts = config.attempts
            // Tries up to config.attempts times with no pause between tries; with 0 or fewer
            // attempts nothing is sent.
            while (attempts > 0 && !sendSucc) {
                sendSucc = send(json)
                attempts--
            }
            if (sendSucc) {
                // Only successful batches are removed; failed ones wait for the next flush.
                database.deleteRequests(batch.getRequestIds())
            }
        }
    }

    private var eventSendTimerJob: Job? = null
    /**
     * Each call cancels the pending job and waits 15 s again, so a burst of events is flushed
     * once, 15 s after the last one.
     */
    private fun startNewEventSendTimer() {
        eventSendTimerJob?.cancel()
        eventSendTimerJob = GlobalScope.launch(dispatcher) {
            try {
                delay(15_000L)
                if (isActive) {
                    sendAll()
                }
            } catch (e: CancellationException) {
                // timer cancelled
            } catch (e : Exception) {
                // sending failed, ignored
            }
        }
    }

    private var periodicSendTimerJob: Job? = null
    /**
     * The first flush comes after one full period. Cancelling the job during a delay ends the loop
     * through CancellationException.
     */
    private fun startPeriodicSendTimer() {
        periodicSendTimerJob?.cancel()
        periodicSendTimerJob = GlobalScope.launch(dispatcher) {
            try {
                delay(300_000L) // period
                while (true) {
                    if (isActive) {
                        sendAll()
                    }
                    delay(300_000L) // period
                }
            } catch (e: CancellationException) {
                // timer cancelled
            } catch (e : Exception) {
                // sending failed, ignored
            }
        }
    }

    private fun stopNewEventSendTimer() {
        eventSendTimerJob?.let {
            it.cancel()
            eventSendTimerJob = null
        }
    }

    private fun stopPeriodicSendTimer() {
        periodicSendTimerJob?.let {
            it.cancel()
            periodicSendTimerJob = null
        }
    }

    @Synchronized
    fun addRequest(request: WARequest, forceSend: Boolean) {
        GlobalScope.launch(dispatcher) {
            if (database.addRequest(request) || forceSend) {
                // either item count limit reached or there was flag to force send requests
                if (isConnected) {
                    sendAll()
                }
            } else if (isConnected) {
                startNewEventSendTimer()
            }
        }
    }

    /**
     * The periodic timer starts here only if already connected; otherwise the isConnected setter
     * starts it later.
     */
    fun start() {
        isStarted = true
        if (isConnected) {
            startPeriodicSendTimer()
        }
    }

    fun stop() {
        // Clearing the flag first makes later isConnected changes leave the timers alone.
        isStarted = false
        stopPeriodicSendTimer()
        stopNewEventSendTimer()
    }

    companion object {

        private const val TAG = "WARequestDispatcher"

        /**
         * Number of requests read per round in sendAll before failures shrink it.
         */
        private const val DEFAULT_CHUNK_SIZE = 200

    }


}
