/*
 * Keeps the suspended state of VastParser.parseForVastNode across a suspension, and invokeSuspend
 * re-enters that method with this object so it continues from the saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package vast.bridge

import cz.obrirel.ads.vast.VastParser
import cz.obrirel.ads.vast.model.AdWrap
import cz.obrirel.ads.vast.model.VastTagModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class VastParseContinuation(@JvmField val parser: VastParser, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    @JvmField var stateBits: Int = 0
    @JvmField var tagModel: VastTagModel? = null
    @JvmField var nextTagModel: VastTagModel? = null
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var lastParser: VastParser? = null

    /**
     * Stores the result first because the re-entered call reads it from this field. It passes
     * null, null and 0 since the resumed call takes its values from these fields.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The high bit tells parseForVastNode that it is being resumed.
        this.stateBits = stateBits or Integer.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (VastParser::parseForVastNode as (VastParser, String?, AdWrap?, Int, Continuation<Any?>) -> Any?)(
            parser,
            null,
            null,
            0,
            this
        )
    }
}
