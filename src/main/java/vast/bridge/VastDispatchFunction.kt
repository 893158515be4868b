/*
 * Wraps one parse method of Vast or VastParser as a two-argument function bound to a receiver,
 * with an integer index choosing both the target method and the metadata passed to
 * FunctionReferenceImpl. At construction the companion maps the index to owner class, method name
 * and JVM signature. invoke maps the same index to a typed helper, which casts the bound receiver
 * and calls the method. Indices 0 to 7 take a string plus a continuation, and 8 and up take a DOM
 * node and an AdWrap. Because each index is read in both places, changing one table means changing
 * the matching ranges in the others.
 */
package vast.bridge

import cz.obrirel.ads.vast.Vast
import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdSystem
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.Inline
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

/**
 * Bound two-argument reference to one of the Vast / VastParser parse methods,
 * chosen by [index].
 */
@Suppress("UNCHECKED_CAST")
class VastDispatchFunction(boundReceiver: Any?, private val index: Int) :
    FunctionReferenceImpl(
        2,
        boundReceiver,
        ownerOf(index),
        nameOf(index),
        signatureOf(index),
        0,
    ),
    (Any?, Any?) -> Any? {

    /**
     * Starts the chosen suspend parse as a new coroutine on the caller's continuation. The result
     * is either the parsed value or the suspension marker, and in the second case the value
     * arrives later through that continuation.
     */
    fun parseVastString(xml: String, continuation: Continuation<Any?>): Any? =
        suspend {
            // Indices 0, 3 and 4 parse the string as XML text, 1 and 2 treat it as a URI, and 5 to
            // 7 fall through to parseInternal.
            when (index) {
                0, 3, 4 -> (receiver as Vast).parseFromXml(xml)
                1, 2 -> (receiver as Vast).parseFromUri(xml)
                else -> (receiver as Vast).parseInternal(xml)
            }
        }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The receiver must be a VastParser, or the cast throws ClassCastException.
     */
    fun callParseAdSystem(node: Node?, wrap: AdWrap): AdSystem? =
        (receiver as VastParser).parseAdSystem(node, wrap)

    /**
     * Serves three ranges: for example, index 12 calls parseCreatives, 25 calls parseLinears, and
     * 28 or anything above 29 reaches parseMediaFiles through the else branch.
     */
    fun parseNodeList(node: Node?, wrap: AdWrap): List<*>? =
        when (index) {
            in 11..17 -> (receiver as VastParser).parseCreatives(node, wrap)
            in 22..27 -> (receiver as VastParser).parseLinears(node, wrap)
            else -> (receiver as VastParser).parseMediaFiles(node, wrap)
        }

    /**
     * Reached for indices 18 to 21.
     */
    fun callParseForInline(node: Node?, wrap: AdWrap): Inline? =
        (receiver as VastParser).parseForInline(node, wrap)

    /**
     * Passes both arguments to the method picked by [index]; for the Vast
     * methods the second argument is the caller's continuation.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? =
        when (index) {
            in 0..7 -> parseVastString(arg1 as String, arg2 as Continuation<Any?>)
            in 8..10 -> callParseAdSystem(arg1 as Node?, arg2 as AdWrap)
            in 11..17 -> parseNodeList(arg1 as Node?, arg2 as AdWrap)
            in 18..21 -> callParseForInline(arg1 as Node?, arg2 as AdWrap)
            in 22..27 -> parseNodeList(arg1 as Node?, arg2 as AdWrap)
            in 28..29 -> parseNodeList(arg1 as Node?, arg2 as AdWrap)
            else -> parseNodeList(arg1 as Node?, arg2 as AdWrap)
        }

    /**
     * These lookups run inside the superclass constructor call, before the index field is set, so
     * they take the index as a parameter.
     */
    private companion object {
        /**
         * Indices 8 to 29 map to VastParser, and every other index, negatives included, maps to
         * Vast.
         */
        fun ownerOf(index: Int): Class<*> =
            when (index) {
                in 8..29 -> VastParser::class.java
                else -> Vast::class.java
            }

        /**
         * Several indices share one name; for example, 8, 9 and 10 all give parseAdSystem.
         */
        fun nameOf(index: Int): String =
            when (index) {
                0 -> "parseFromXml"
                1, 2 -> "parseFromUri"
                3, 4 -> "parseFromXml"
                5, 6, 7 -> "parseInternal"
                8, 9, 10 -> "parseAdSystem"
                in 11..17 -> "parseCreatives"
                in 18..21 -> "parseForInline"
                in 22..27 -> "parseLinears"
                in 28..29 -> "parseMediaFiles"
                else -> "parseFromXml"
            }

        /**
         * In these JVM descriptors the Vast methods take a trailing Continuation and return
         * Object, which is the compiled form of a suspend function.
         */
        fun signatureOf(index: Int): String =
            when (index) {
                0, 3, 4 -> "parseFromXml(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
                1, 2 -> "parseFromUri(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
                5, 6, 7 -> "parseInternal(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
                8, 9, 10 -> "parseAdSystem(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/AdSystem;"
                in 11..17 -> "parseCreatives(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
                in 18..21 -> "parseForInline(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/Inline;"
                in 22..27 -> "parseLinears(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
                in 28..29 -> "parseMediaFiles(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
                else -> "parseFromXml(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
            }
    }
}
