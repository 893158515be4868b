/*
 * Base for request payloads that wrap a value of type R, with validation, text output and access
 * left to subclasses. Two payloads are equal when their wrapped values are equal, whatever their
 * subclass.
 */
package cz.obrirel.ads.request.payload

abstract class AbstractPayload<R>(val payload: R) {

    abstract fun check(): Boolean
    abstract fun flush(): String
    abstract fun get(): R

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractPayload<*>) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        return payload?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AbstractPayload{payload=$payload}"
    }

    abstract class Builder<T : AbstractPayload<*>> {

        abstract fun build(): T
    }
}
