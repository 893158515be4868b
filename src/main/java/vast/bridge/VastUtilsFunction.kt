/*
 * Adapts VastUtils.hitUri and replaceMacros into a three-argument Function3 that carries
 * reflection metadata. invoke casts the untyped arguments and calls the helper chosen by index,
 * and that helper casts the stored receiver to VastUtils.
 */
package vast.bridge

import cz.obrirel.ads.vast.VastUtils
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to VastUtils.hitUri or VastUtils.replaceMacros; the index selects which one.
class VastUtilsFunction(
  receiver: Any?,
  val index: Int,
) : FunctionReferenceImpl(
        3,
        receiver,
        VastUtils::class.java,
        if (index == 3 || index == 4) "replaceMacros" else "hitUri",
        if (index == 3 || index == 4) {
          "replaceMacros(Ljava/lang/String;JLjava/lang/String;)Ljava/lang/String;"
        } else {
          "hitUri(Ljava/lang/String;JLjava/lang/String;)V"
        },
        0,
    ),
    Function3<Any?, Any?, Any?, Any?> {
  // The parameters put the playhead first, but the call passes url, playhead, macros to match the
  // VastUtils signature.
  fun replaceMacros2(
    contentPlayhead: Long,
    url: String?,
    macros: String?,
  ): String? =
      (receiver as VastUtils).replaceMacros(url, contentPlayhead, macros)

  fun hitUri2(contentPlayhead: Long, url: String?, macros: String?) {
    (receiver as VastUtils).hitUri(url, contentPlayhead, macros)
  }

  // Indices 0 to 2 call hitUri and return Unit, and any other index calls replaceMacros. A Number
  // playhead such as Int 30 becomes 30L.
  override fun invoke(url: Any?, contentPlayhead: Any?, macros: Any?): Any? =
      when (index) {
        0 -> hitUri2((contentPlayhead as Number).toLong(), url as String?, macros as String?)
        1 -> hitUri2((contentPlayhead as Number).toLong(), url as String?, macros as String?)
        2 -> hitUri2((contentPlayhead as Number).toLong(), url as String?, macros as String?)
        else -> replaceMacros2((contentPlayhead as Number).toLong(), url as String?, macros as String?)
      }
}
