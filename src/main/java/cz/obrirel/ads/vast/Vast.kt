/*
 * Entry point that fetches or receives VAST XML and hands it to VastParser, returning the parsed
 * VastTagModel or null. Both public parse methods funnel into parseVastNode, and each layer
 * catches exceptions, so callers get null rather than a thrown error. Debug output is gated by one
 * process-wide flag that stays off until enableDebugLog is called, and nothing shown turns it back
 * off.
 */
package cz.obrirel.ads.vast

import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlin.reflect.KFunction

object Vast {
    private var debugEnabled: Boolean = false

    fun enableDebugLog() {
        // The flag is set before logging so that this confirmation message itself passes the gate.
        this.debugEnabled = true
        debugLog(this::enableDebugLog,  "Debug logging successfully enabled")
    }

    /**
     * Uses the function's name as the log tag and joins every argument onto separate lines;
     * joinToString renders null arguments as the text "null".
     */
    internal fun debugLog(func: KFunction<*>, vararg loggingData: Any?) {
        if(debugEnabled) {
            Log.d(func.name, loggingData.joinToString("\n"))
        }
    }

    internal fun debugLog(tag: String, vararg loggingData: Any?) {
        if(debugEnabled) {
            Log.d(tag, loggingData.joinToString("\n"))
        }
    }

    suspend fun parseFromUri(uri: String): VastTagModel? {
        return try {
            debugLog(this::parseFromUri, "Will parse from uri $uri ....")
            val vastContent = VastUtils.client.get(uri, VastUtils.requestBuilder)

            // Only 2xx responses are parsed; any other status yields null without logging the
            // body.
            if(vastContent.status.value in 200..299) {
                debugLog(this::parseFromUri, vastContent.status, vastContent.bodyAsText())
                parseVastNode(vastContent.bodyAsText())
            } else {
                null
            }
        } catch (e: Exception) {
            debugLog(this::parseFromUri, e.message)
            e.printStackTrace()
            return null
        }
    }

    suspend fun parseFromXml(xmlString: String?): VastTagModel? {
        return try {
            debugLog(this::parseFromXml, "Will parse from XML ....")
            parseVastNode(xmlString)
        } catch (e: Exception) {
            debugLog(this::parseFromXml,  e.message)
            e.printStackTrace()
            return null
        }
    }

    private suspend fun parseVastNode(parseMe: String?): VastTagModel? {

        if(parseMe == null) {
            debugLog(this::parseVastNode,  "Input XML is null")
            return null
        }

        return try {
            debugLog(this::parseVastNode, "Input XML: \n $parseMe")
            VastParser.parseForVastNode(parseMe, null, 0)
        } catch (e: Exception) {
            debugLog(this::parseVastNode, e.message)
            e.printStackTrace()
            null
        }
    }
}
