// Shared by the HTTP stand-ins in stubs/ (ads, consent, services, sign-in): one JDK HTTP server on a free port of
// 127.0.0.1, served by daemon threads, every request handed to the stand-in's own [handle].
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class LocalHttpServer(private val threadName: String) {

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    var port = 0
        private set

    /** Starts serving on a free port and returns it. */
    protected fun listen(): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        executor = Executors.newCachedThreadPool { r -> Thread(r, threadName).apply { isDaemon = true } }
        http.executor = executor
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        port = http.address.port
        return port
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    protected abstract fun handle(exchange: HttpExchange)

    /** Answers with [body] (no body at all when it is empty). */
    protected fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
