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
