/*
 * A two-argument callable reference bound to a VastParser or VastUtils receiver. The constructor
 * passes FunctionReferenceImpl the arity 2, the owner class, the method name and its JVM
 * signature, all chosen by index. invoke then casts both arguments and calls the matching method
 * on the receiver. Because index is a val, a given instance always dispatches the same way.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.VastUtils
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.Pricing
import cz.obrirel.ads.vast.model.VideoClick
import cz.obrirel.ads.vast.model.Wrapper
import kotlin.jvm.internal.FunctionReferenceImpl
import org.w3c.dom.Node

// Bound reference to a two-argument parser or utility function; the index selects which one.
class VastTwoArgFunction(
  receiver: Any?,
  val index: Int,
) : FunctionReferenceImpl(
        2,
        receiver,
        if (index == 13) VastUtils::class.java else VastParser::class.java,
        when (index) {
          /**
           * Indices 7 and 8 share a target, so both resolve to parsePricing; the name and the
           * signature below must stay in step.
           */
          7, 8 -> "parsePricing"
          /**
           * Index 9 or 10 names parseVideoClicks, whose second parameter is a Boolean rather than
           * an AdWrap.
           */
          9, 10 -> "parseVideoClicks"
          11, 12 -> "parseWrapper"
          /**
           * hitError is the only target that returns nothing, which shows as V at the end of its
           * signature.
           */
          13 -> "hitError"
          else -> "parseMediaFiles"
        },
        when (index) {
          // The JVM signature string has to match the named method, or reflection on this
          // reference will not find it.
          7, 8 ->
              "parsePricing(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/Pricing;"
          // In JVM signatures Z stands for the primitive boolean, so this entry declares a boolean
          // second argument and a VideoClick result.
          9, 10 -> "parseVideoClicks(Lorg/w3c/dom/Node;Z)Lcz/obrirel/ads/vast/model/VideoClick;"
          11, 12 ->
              "parseWrapper(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Lcz/obrirel/ads/vast/model/Wrapper;"
          // Only index 13 targets VastUtils; every other index is bound to VastParser, so the
          // owner class above depends on this.
          13 -> "hitError(Lcz/obrirel/ads/vast/model/AdWrap;I)V"
          else -> "parseMediaFiles(Lorg/w3c/dom/Node;Lcz/obrirel/ads/vast/model/AdWrap;)Ljava/util/List;"
        },
        0,
    ),
    Function2<Any?, Any?, Any?> {
  // The receiver cast fails with ClassCastException if the reference was built with a receiver of
  // the wrong type for its index.
  fun parsePricing2(el: Node?, wrap: AdWrap): Pricing? = (receiver as VastParser).parsePricing(el, wrap)

  // The creative flag is passed to VastParser.parseVideoClicks unchanged.
  fun parseVideoClicks2(node: Node?, creative: Boolean): VideoClick? =
      (receiver as VastParser).parseVideoClicks(node, creative)

  // invoke casts p2 to a non-null AdWrap for indices 11 and 12, so a null or another type throws
  // before parseWrapper runs.
  fun parseWrapper2(node: Node?, wrap: AdWrap): Wrapper? = (receiver as VastParser).parseWrapper(node, wrap)

  // The result is typed as a raw list, matching the java/util/List return in the signature string.
  fun parseMediaFiles2(el: Node?, wrap: AdWrap): List<*>? = (receiver as VastParser).parseMediaFiles(el, wrap)

  // This wrapper is private, unlike the others, and it returns Unit, so invoke yields Unit
  // whenever it dispatches here.
  private fun hitError(wrap: AdWrap?, errorCode: Int): Unit = (receiver as VastUtils).hitError(wrap, errorCode)

  // Indices 0 to 6 all fall to parseMediaFiles, and anything above 12 goes to hitError, mirroring
  // the else branches in the constructor.
  override fun invoke(p1: Any?, p2: Any?): Any? =
      when (index) {
        in 0..6 -> parseMediaFiles2(p1 as Node?, p2 as AdWrap)
        in 7..8 -> parsePricing2(p1 as Node?, p2 as AdWrap)
        in 9..10 -> parseVideoClicks2(p1 as Node?, p2 as Boolean)
        in 11..12 -> parseWrapper2(p1 as Node?, p2 as AdWrap)
        else -> hitError(p1 as AdWrap?, (p2 as Number).toInt())
      }
}
