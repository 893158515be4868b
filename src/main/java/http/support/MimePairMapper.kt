/*
 * Builds small callbacks for Ktor request setup and for parsing HTTP text, all from one
 * function-object class numbered by kind. invoke(Any?) switches on kind, casts the argument to the
 * type that kind expects, and returns one of four things: Unit, a fresh list head, a Boolean, or a
 * derived pair or string. Pair kinds are routed through transformPair, and character kinds through
 * the Char overload. The companion holds one shared instance for each kind from 0 to 29, so
 * callers choose behaviour by choosing an instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package http.support

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.RangeUnits
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLParameterValue
import io.ktor.http.isDelimiter
import io.ktor.http.isNonDelimiter
import io.ktor.http.toContentType
import io.ktor.util.toLowerCasePreservingASCIIRules
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlin.text.MatchResult

// One function object per kind; the behaviour of each instance is selected by its kind.
class MimePairMapper(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * A kind given the wrong argument type throws ClassCastException at its cast. Any kind not
     * listed, 29 among them, reaches the last branch, which checks whether the string equals the
     * bytes range-unit token.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // These kinds only check that the argument is a request builder, then return Unit through
        // the empty overload below.
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16, 17 -> invoke(p1 as HttpRequestBuilder)
        14, 15 -> {
            p1 as URLBuilder
            Unit
        }
        18 -> {
            p1 as HeadersBuilder
            Unit
        }
        19 -> {
            p1 as EventDefinition<*>
            // A new empty list head is built on each call, so every call returns a distinct list.
            LockFreeLinkedListHead()
        }
        20, 21, 22, 23 -> invoke(p1 as Char)
        24 -> {
            // Groups 2 and 4 form the pair. A group that took no part in the match gives an empty
            // string rather than null.
            val result = p1 as MatchResult
            Pair(
                result.groups[2]?.value ?: "",
                result.groups[4]?.value ?: ""
            )
        }
        25, 26 -> transformPair(p1 as Pair<*, *>)
        27 -> {
            val pair = p1 as Pair<*, *>
            val key: String = pair.first as String
            val value: Any? = pair.second
            // A null value gives the encoded key with no equals sign. For example, ("a", null)
            // gives a, while ("a", 1) gives a=1.
            if (value != null) {
                key.encodeURLParameter(true) + "=" + value.toString().encodeURLParameterValue()
            } else {
                key.encodeURLParameter(true)
            }
        }
        28 -> {
            // An input line such as " .PNG,image/png " is trimmed and split at its first comma.
            // The dot is dropped and the text lowercased, giving png paired with the parsed
            // image/png type. A blank line yields null.
            val trimmed: String = (p1 as String).trim()
            if (trimmed.isEmpty()) {
                null
            } else {
                val commaIndex: Int = trimmed.indexOf(',')
                val extension: String = trimmed.substring(startIndex = 0, endIndex = commaIndex)
                    .removePrefix(".")
                    .toLowerCasePreservingASCIIRules()
                val contentTypeStr: String = trimmed.substring(startIndex = commaIndex + 1)
                extension to contentTypeStr.toContentType()
            }
        }
        else -> p1 as String == RangeUnits.Bytes.unitToken
    }

    /**
     * Kind 25 strips one pair of surrounding double quotes from the second element. Every other
     * kind swaps a name and content-type pair, so the type comes first.
     */
    fun transformPair(pair: Pair<*, *>): Pair<*, *> = when (kind) {
        25 -> {
            val cookie = pair as Pair<Any?, String>
            val value: String = cookie.second
            // "abc" in quotes becomes abc. A lone quote character passes both checks but stays
            // unchanged, because removeSurrounding needs room for both quotes.
            if (value.startsWith("\"") && value.endsWith("\"")) {
                cookie.copy(second = value.removeSurrounding("\""))
            } else {
                cookie
            }
        }
        else -> {
            val (name, contentType) = pair as Pair<String, ContentType>
            contentType to name
        }
    }

    fun invoke(builder: HttpRequestBuilder) = Unit

    /**
     * Kinds 20 and 22 test for a header delimiter; every other kind uses isNonDelimiter.
     */
    operator fun invoke(char: Char): Boolean = when (kind) {
        20, 22 -> char.isDelimiter()
        else -> char.isNonDelimiter()
    }

    /**
     * Instances hold no state beyond kind, so one shared instance per kind can be reused by all
     * callers.
     */
    companion object {
        @JvmField val requestConfigStep0 = MimePairMapper(0)
        @JvmField val requestConfigStep1 = MimePairMapper(1)
        @JvmField val requestConfigStep2 = MimePairMapper(2)
        @JvmField val requestConfigStep3 = MimePairMapper(3)
        @JvmField val requestConfigStep4 = MimePairMapper(4)
        @JvmField val requestConfigStep5 = MimePairMapper(5)
        @JvmField val requestConfigStep6 = MimePairMapper(6)
        @JvmField val requestConfigStep7 = MimePairMapper(7)
        @JvmField val requestConfigStep8 = MimePairMapper(8)
        @JvmField val requestConfigStep9 = MimePairMapper(9)
        @JvmField val requestConfigStep10 = MimePairMapper(10)
        @JvmField val requestConfigStep11 = MimePairMapper(11)
        @JvmField val requestConfigStep12 = MimePairMapper(12)
        @JvmField val requestConfigStep13 = MimePairMapper(13)
        @JvmField val urlBuilderStep14 = MimePairMapper(14)
        @JvmField val urlBuilderStep15 = MimePairMapper(15)
        @JvmField val requestConfigStep16 = MimePairMapper(16)
        @JvmField val requestConfigStep17 = MimePairMapper(17)
        @JvmField val headersBuilderStep18 = MimePairMapper(18)
        @JvmField val eventListStep19 = MimePairMapper(19)
        @JvmField val delimiterCheck20 = MimePairMapper(20)
        @JvmField val nonDelimiterCheck21 = MimePairMapper(21)
        @JvmField val delimiterCheck22 = MimePairMapper(22)
        @JvmField val nonDelimiterCheck23 = MimePairMapper(23)
        @JvmField val matchToPairStep24 = MimePairMapper(24)
        @JvmField val cookieUnquoteStep25 = MimePairMapper(25)
        @JvmField val cookieUnquoteStep26 = MimePairMapper(26)
        @JvmField val encodePairStep27 = MimePairMapper(27)
        @JvmField val parseContentTypeStep28 = MimePairMapper(28)
        @JvmField val rangeUnitCheckStep29 = MimePairMapper(29)
    }
}
