package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Base model of a VAST ad; viewable impressions fall back to the parent wrapper.
 */
@Serializable
sealed class AdWrap {
    open var parent: AdWrap? = null

    open val isWrapper: Boolean
        get() = false

    open val wrapperUrl: String?
        get() = null

    /**
     * Delegates up the parent chain until a subclass override answers; with no parent the result
     * is an empty list, never null.
     */
    open val viewables: List<ViewableImpression> get() = parent?.viewables ?: emptyList()

    abstract fun hitError(error: Int)

    abstract fun hitImpression()

    abstract fun hitViewable()
}
