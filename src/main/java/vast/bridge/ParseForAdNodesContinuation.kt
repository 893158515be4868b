/*
 * Keeps the suspended state of VastParser.parseForAdNodes between resumptions. Its fields hold
 * that call's working values: the ad list and its iterator, the current and next ad, the wrapper
 * and an HTTP response. invokeSuspend stores the resume input, marks flags and calls
 * parseForAdNodes again with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.AdWrap
import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ParseForAdNodesContinuation(
    val parser: VastParser,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var parserRef: VastParser? = null
    var wrapper: AdWrap? = null
    var adNodes: List<*>? = null
    var iterator: Iterator<*>? = null
    var ad: Ad? = null
    var nextAd: Ad? = null
    var result: Any? = null
    var parseState: AdNodesParseRef? = null
    var wrappedAd: AdWrap? = null
    var response: HttpResponse? = null
    var args: Array<Any?>? = null
    var savedArgs: Array<Any?>? = null
    var index: Int = 0
    var depth: Int = 0
    var total: Int = 0
    var input: Any? = null
    var flags: Int = 0                      // State bitmask

    override fun invokeSuspend(input: Result<Any?>): Any? {
        this.input = input
        // Or-ing with Int.MIN_VALUE sets only the sign bit and keeps the lower bits, so flags 2
        // becomes 0x80000002.
        flags = flags or Int.MIN_VALUE
        return parser.parseForAdNodes(null, null, 0, this)
    }
}
