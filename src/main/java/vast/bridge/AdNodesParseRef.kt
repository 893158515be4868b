/*
 * Wraps a VastParser receiver as a three-argument suspend function whose reflective name and
 * signature depend on variant, and whose invoke casts the untyped arguments and forwards them to
 * one of two parser methods. Callers hold it as suspend (Any?, Any?, Any?) -> Any?, so argument
 * types are checked only at call time, inside invoke.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdWrap
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

/**
 * Bound suspend reference to [VastParser]: variants 18..29 name parseForVastNode,
 * every other variant names parseForAdNodes.
 */
class AdNodesParseRef(receiver: Any?, @JvmField val variant: Int) :
    FunctionReferenceImpl(
        4,
        receiver,
        VastParser::class.java,
        if (variant in 18..29) "parseForVastNode" else "parseForAdNodes",
        if (variant in 18..29) {
            "parseForVastNode(Ljava/lang/String;Lcz/obrirel/ads/vast/model/AdWrap;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        } else {
            "parseForAdNodes(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;ILkotlin/coroutines/Continuation;)Ljava/lang/Object;"
        },
        0
    ),
    suspend (Any?, Any?, Any?) -> Any? {

    // Casts the bound receiver to VastParser, so a receiver of any other type throws
    // ClassCastException here.
    suspend fun callParseForVastNode(
        node: String,
        parentAdWrap: AdWrap?,
        wrapperReplaysCount: Int
    ): AdWrap? = (receiver as VastParser).parseForVastNode(node, parentAdWrap, wrapperReplaysCount)

    suspend fun callParseForAdNodes(
        node: Node,
        parentAdWrap: AdWrap?,
        wrapperReplaysCount: Int
    ): AdWrap? = (receiver as VastParser).parseForAdNodes(node, parentAdWrap, wrapperReplaysCount)

    // Variants 0..17 need a DOM Node, and any other variant, including negatives and values above
    // 29, needs a String. The count may be any boxed Number, so 3L becomes 3.
    override suspend fun invoke(node: Any?, parentAdWrap: Any?, wrapperReplaysCount: Any?): Any? =
        if (variant in 0..17) {
            // use parseForAdNodes
            callParseForAdNodes(
                node as Node,
                parentAdWrap as AdWrap?,
                (wrapperReplaysCount as Number).toInt()
            )
        } else {
            // use parseForVastNode
            callParseForVastNode(
                node as String,
                parentAdWrap as AdWrap?,
                (wrapperReplaysCount as Number).toInt()
            )
        }

}
