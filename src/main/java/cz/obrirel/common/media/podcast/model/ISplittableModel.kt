package cz.obrirel.common.media.podcast.model

import kotlin.reflect.KClass

interface ISplittableModel<T : ISplittableModel<T>> {

    val splittableModelClass: KClass<T>
    val splittableModelId: String?

    fun isSplittableModelMergePossible(other: ISplittableModel<*>): Boolean {
        return this.splittableModelClass == other.splittableModelClass &&
                this.splittableModelId == other.splittableModelId
    }

    fun mergeOtherSplittableModel(other: T): T?

    fun mergeSplittableModel(other: ISplittableModel<*>): ISplittableModel<T> {
        if (isSplittableModelMergePossible(other)) {
            // The unchecked cast is backed by the class check above. A null merge result keeps
            // this instance unchanged.
            mergeOtherSplittableModel(other as T)?.let {
                return it
            }
        }
        return this
    }
}

/**
 * Merges each model with the model of the same id in [others]; a model without a match, or without
 * an id, stays as it is, and models of [others] without a match are dropped.
 */
fun <T : ISplittableModel<T>> List<T>.mergeById(others: List<T>): MutableList<T> = map { model ->
    others.firstOrNull { it.splittableModelId != null && it.splittableModelId == model.splittableModelId }
        ?.let { model.mergeOtherSplittableModel(it) } ?: model
}.toMutableList()
