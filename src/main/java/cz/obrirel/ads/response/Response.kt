/*
 * Base result type that pairs a data list with optional cookies; subclasses decide success through
 * isOk, while equality and hashing use only data and cookies.
 */
package cz.obrirel.ads.response

import cz.obrirel.ads.model.Completable

abstract class Response<out T>(val data: List<T>, val cookies: List<String>?) {

    abstract fun isOk(): Boolean

    /**
     * Recomputed on every read, it keeps only items that are Completable and not yet complete and
     * skips all others.
     */
    val uncompletedData: List<Completable<*>> get() = data.mapNotNull {
        (it as? Completable<*>)?.takeIf { !it.isComplete() }
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (cookies?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Response<*>) return false

        if (data != other.data) return false
        if (cookies != other.cookies) return false

        return true
    }

    override fun toString(): String = "Response{data=$data, cookies=$cookies}"
}
