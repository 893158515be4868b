package cz.obrirel.common.media.model

import cz.obrirel.common.model.IBaseContent

/**
 * Represents any model that wraps another model.
 */
interface IModelWrapper<T> : IBaseContent {
    /**
     * Returns the inner model; an implementation that wraps nothing returns itself.
     */
    val wrappedModel: T?
}
