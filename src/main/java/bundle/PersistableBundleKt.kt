/*
 * Helpers for PersistableBundle. putValue stores an untyped value through the typed put method
 * that matches its runtime type, and any type outside the supported set throws
 * IllegalArgumentException naming the key.
 */
package bundle

import android.os.PersistableBundle

fun PersistableBundle(maxLength: Int): PersistableBundle {
    return PersistableBundle(maxLength)
}

fun PersistableBundle.putValue(key: String, value: Any?) {
    when (value) {
        // A null value is stored as a null String.
        null -> this.putString(key, null as String?)
        is Boolean -> this.putBoolean(key, value)
        is Double -> this.putDouble(key, value)
        is Int -> this.putInt(key, value)
        is Long -> this.putLong(key, value)
        is String -> this.putString(key, value)
        is BooleanArray -> this.putBooleanArray(key, value)
        is DoubleArray -> this.putDoubleArray(key, value)
        is IntArray -> this.putIntArray(key, value)
        is LongArray -> this.putLongArray(key, value)
        is Array<*> -> {
            // The element type comes from the array's class, not its contents, so an Array<Any>
            // holding only strings is still rejected.
            val type = value::class.java.componentType
            if (String::class.java.isAssignableFrom(type!!)) {
                this.putStringArray(key, value as Array<String>)
            } else {
                throw IllegalArgumentException("Illegal value array type ${type.canonicalName} for key \"$key\"")
            }
        }
        else -> {
            throw IllegalArgumentException("Illegal value type ${value::class.java.canonicalName} for key \"$key\"")
        }
    }
}
