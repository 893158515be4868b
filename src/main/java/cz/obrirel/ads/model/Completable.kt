package cz.obrirel.ads.model

/**
 * Implementations report whether they hold all their data and, if not, which URL supplies the
 * rest.
 */
interface Completable<T> {
    fun getUncompletedDataUrl(): String?
    fun isComplete(): Boolean
    fun setCompletableData(data: T)
}
