/*
 * Contract for objects that report completeness and hold a nullable URL and mutable data of type
 * T.
 */
package cz.obrirel.ads.model

interface Completable<T> {
    val uncompletedDataUrl: String?
    fun isComplete(): Boolean
    var completableData: T?
}
