/*
 * Binds a VastParser receiver as an untyped three-argument suspend function that forwards to
 * parseForVastNode, declared with arity 4 because the JVM signature adds the Continuation.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdWrap
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound suspend reference to parseForVastNode of [VastParser]. */
class VastNodeParseRef(
    receiver: Any?,
    @JvmField val variant: Int
) : FunctionReferenceImpl(
    4,
    receiver,
    VastParser::class.java,
    "parseForVastNode",
    "parseForVastNode(Ljava/lang/String;Lcz/obrirel/ads/vast/model/AdWrap;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
),
    suspend (Any?, Any?, Any?) -> Any? {
    suspend fun callParseForVastNode(
        node: String,
        parentAdWrap: AdWrap?,
        wrapperReplaysCount: Int
    ): AdWrap? = (receiver as VastParser).parseForVastNode(node, parentAdWrap, wrapperReplaysCount)

    /**
     * Casts node to String and the count through Number, so a DOM Node or a null count fails
     * before the parser runs, while parentAdWrap may be null.
     */
    override suspend fun invoke(node: Any?, parentAdWrap: Any?, wrapperReplaysCount: Any?): Any? =
        callParseForVastNode(
            node as String,
            parentAdWrap as AdWrap?,
            (wrapperReplaysCount as Number).toInt()
        )
}
