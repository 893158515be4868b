/*
 * Pairs an Int type code with an optional payload object, which defaults to null.
 */
package cz.obrirel.common.recycler

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class PayloadModel(val type: Int, val payload: Any? = null) {

    companion object {
        const val TTS_HIGHLIGHT = 0
        const val ITEM_SELECTION = 1
        const val BOOKMARK_UPDATE = 2
        const val DIVIDER = 3
        const val DISCUSSION_UPDATE = 4
        const val POLL_VOTE = 5
        const val QUIZ_EVALUATION = 6
        const val SECTIONS_LOADED = 7
        const val CONTENT_UPDATE = 8
        const val ONLINE_UPDATE = 9

        /**
         * This annotation is kept only in source and marks parameters; the valid codes are the
         * distinct constants 0 through 9 above.
         */
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.VALUE_PARAMETER)
        annotation class PayloadType
    }
}
