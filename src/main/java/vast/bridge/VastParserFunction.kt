/*
 * Wraps a VastParser as a one-argument function value whose target method is chosen by an integer
 * index. The constructor gives FunctionReferenceImpl the method name and JVM signature that the
 * companion picks for that index. invoke casts the argument to Node or String and passes it to the
 * typed helper for the same index, which calls the matching parse method on the receiver. For each
 * index from 0 to 29, invoke and the name tables resolve to the same VastParser method.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdParameters
import cz.obrirel.ads.vast.model.Extension
import cz.obrirel.ads.vast.model.NonLinearAds
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

class VastParserFunction(
    parser: VastParser,
    val index: Int
) : FunctionReferenceImpl(1, parser, VastParser::class.java, methodName(index), methodSignature(index), 0),
    (Any?) -> Any? {

    /**
     * Every index reaches parseAdParameters, and invoke sends only indices 0 and 1 here.
     */
    fun adParameters(node: Node): AdParameters {
        return when (index) {
            0 -> (receiver as VastParser).parseAdParameters(node)
            else -> (receiver as VastParser).parseAdParameters(node)
        }
    }

    /**
     * invoke sends only indices 22 to 24 here, and every branch calls parseSznAdNode, so the index
     * does not change the result.
     */
    fun sznAdNode(node: Node): Extension {
        return when (index) {
            22 -> (receiver as VastParser).parseSznAdNode(node)
            23 -> (receiver as VastParser).parseSznAdNode(node)
            else -> (receiver as VastParser).parseSznAdNode(node)
        }
    }

    fun nonLinears(node: Node): NonLinearAds {
        return when (index) {
            18 -> (receiver as VastParser).parseNonLinears(node)
            19 -> (receiver as VastParser).parseNonLinears(node)
            else -> (receiver as VastParser).parseNonLinears(node)
        }
    }

    /**
     * Index 21 calls parsePercent, while 25, 26 and any other index call parseTime.
     */
    fun parseInteger(s: String): Int? {
        return when (index) {
            21 -> (receiver as VastParser).parsePercent(s)
            25 -> (receiver as VastParser).parseTime(s)
            else -> (receiver as VastParser).parseTime(s)
        }
    }

    /**
     * Routes a Node to a list parser by index group; for example, index 9 falls in 8 to 11 and
     * calls parseExtensions. Unlisted indices, including 29, call parseTracking.
     */
    fun parseList(node: Node): List<*> {
        return when (index) {
            2, 3, 4 -> (receiver as VastParser).parseAdVerifications(node)
            5, 6, 7 -> (receiver as VastParser).parseClosedCaptions(node)
            8, 9, 10, 11 -> (receiver as VastParser).parseExtensions(node)
            12, 13, 14 -> (receiver as VastParser).parseIcons(node)
            15, 16, 17 -> (receiver as VastParser).parseImpression(node)
            27, 28 -> (receiver as VastParser).parseTracking(node)
            else -> (receiver as VastParser).parseTracking(node)
        }
    }

    /**
     * The cast depends on the index, and only 21, 25 and 26 expect a String, so a String given for
     * a Node index throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0    ->  adParameters(p1 as Node)
            1    ->  adParameters(p1 as Node)
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17
            -> parseList(p1 as Node)
            18, 19, 20       ->  nonLinears(p1 as Node)
            21   ->  parseInteger(p1 as String)
            22, 23, 24  ->  sznAdNode(p1 as Node)
            25, 26 ->   parseInteger(p1 as String)
            27, 28   ->   parseList(p1 as Node)
            
            else ->  parseList(p1 as Node)
        }
    }

    /**
     * These run before the instance exists because their results are constructor arguments. Both
     * tables must group indices the same way, so that the reported name and signature match the
     * method that invoke calls.
     */
    private companion object {
        // Name of the referenced VastParser method for each index
        fun methodName(index: Int): String = when (index) {
            1 -> "parseAdParameters"
            2, 3, 4 -> "parseAdVerifications"
            5, 6, 7 -> "parseClosedCaptions"
            8, 9, 10, 11 -> "parseExtensions"
            12, 13, 14 -> "parseIcons"
            15, 16, 17 -> "parseImpression"
            18, 19, 20 -> "parseNonLinears"
            21 -> "parsePercent"
            22, 23, 24 -> "parseSznAdNode"
            25, 26 -> "parseTime"
            27, 28, 29 -> "parseTracking"
            else -> "parseAdParameters"
        }

        // JVM signature of the referenced VastParser method for each index
        fun methodSignature(index: Int): String = when (index) {
            1 -> "parseAdParameters(Lorg/w3c/dom/Node;)Lcz/obrirel/ads/vast/model/AdParameters;"
            2, 3, 4 -> "parseAdVerifications(Lorg/w3c/dom/Node;)Ljava/util/List;"
            5, 6, 7 -> "parseClosedCaptions(Lorg/w3c/dom/Node;)Ljava/util/List;"
            8, 9, 10, 11 -> "parseExtensions(Lorg/w3c/dom/Node;)Ljava/util/List;"
            12, 13, 14 -> "parseIcons(Lorg/w3c/dom/Node;)Ljava/util/List;"
            15, 16, 17 -> "parseImpression(Lorg/w3c/dom/Node;)Ljava/util/List;"
            18, 19, 20 -> "parseNonLinears(Lorg/w3c/dom/Node;)Lcz/obrirel/ads/vast/model/NonLinearAds;"
            21 -> "parsePercent(Ljava/lang/String;)I"
            22, 23, 24 -> "parseSznAdNode(Lorg/w3c/dom/Node;)Lcz/obrirel/ads/vast/model/Extension;"
            25, 26 -> "parseTime(Ljava/lang/String;)I"
            27, 28, 29 -> "parseTracking(Lorg/w3c/dom/Node;)Ljava/util/List;"
            else -> "parseAdParameters(Lorg/w3c/dom/Node;)Lcz/obrirel/ads/vast/model/AdParameters;"
        }
    }
}
