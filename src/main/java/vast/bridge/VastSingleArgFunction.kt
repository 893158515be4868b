/*
 * Adapts one-argument VastParser and VastUtils functions into a Function1 that carries reflection
 * metadata. invoke casts the untyped argument and routes it by index to one of three typed
 * helpers, and each helper casts the stored receiver.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.VastUtils
import cz.obrirel.ads.vast.model.ViewableImpression
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

// Bound reference to a one-argument parser or utility function; the index selects which one.
class VastSingleArgFunction(
  receiver: Any?,
  val index: Int,
) : FunctionReferenceImpl(
        1,
        receiver,
        if (index == 6 || index == 7) VastUtils::class.java else VastParser::class.java,
        when (index) {
          /**
           * The name here and the descriptor below must agree; indices 0, 1 and any index outside
           * 2 to 7 resolve to parseViewableImpressions.
           */
          2, 3, 4, 5 -> "unwrapCDATA"
          6 -> "format_millis"
          7 -> "timeStampToHReadble"
          else -> "parseViewableImpressions"
        },
        when (index) {
          2, 3, 4, 5 -> "unwrapCDATA(Lorg/w3c/dom/Node;)Ljava/lang/String;"
          6 -> "format_millis(J)Ljava/lang/String;"
          7 -> "timeStampToHReadble(J)Ljava/lang/String;"
          else -> "parseViewableImpressions(Lorg/w3c/dom/Node;)Lcz/obrirel/ads/vast/model/ViewableImpression;"
        },
        0,
    ),
    Function1<Any?, Any?> {
  fun parseViewableImpressions2(el: Node?): ViewableImpression? =
      (receiver as VastParser).parseViewableImpressions(el)

  // Index 6 calls format_millis and any other index calls timeStampToHReadble; the receiver must
  // be a VastUtils, or the cast throws.
  fun formatTimestamp(ts: Long): String? =
      if (index == 6) (receiver as VastUtils).format_millis(ts) else (receiver as
              VastUtils).timeStampToHReadble(ts)

  fun unwrapCdata(node: Node?): String? =
      (receiver as VastParser).unwrapCDATA(node)

  override fun invoke(p1: Any?): Any? =
      when (index) {
        0 -> parseViewableImpressions2(p1 as Node?)
        1 -> parseViewableImpressions2(p1 as Node?)
        2 -> unwrapCdata(p1 as Node?)
        3 -> unwrapCdata(p1 as Node?)
        in 4..5 -> unwrapCdata(p1 as Node?)
        // The argument is cast to Number, so Int and Long both work; for example, Int 1500 becomes
        // 1500L.
        6 -> formatTimestamp((p1 as Number).toLong())
        else -> formatTimestamp((p1 as Number).toLong())
      }
}
