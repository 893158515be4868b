package cz.obrirel.common.util

/**
 * Lazily creates and caches a single instance of [T] using the constructor function passed in.
 * The function takes one argument of generic type [A].
 */
class SingletonHolder<T, in A>(private val initializer: (A) -> T) {

    @Volatile
    private var value: T? = null

    /**
     * Get or create an instance of type [T] using the initializer provided in the constructor.
     */
    fun getInstance(arg: A): T {
        // Fast path avoids locking once the instance exists.
        val v = value  // Read the volatile field once

        if (v != null) {
            return v
        }

        // Double-checked locking: the volatile write makes the built instance visible to other
        // threads, and initializer runs at most once. Later calls ignore arg.
        return synchronized(this) {
            // Recheck the variable in a synchronized block
            val v2 = value

            if (v2 != null) {
                v2
            } else {
                val created = initializer(arg)
                value = created
                created
            }
        }
    }
}
