/*
 * Maps an integer index to a no-argument result. invoke builds a new object, returns a constant,
 * or throws, depending on the index each instance holds. The companion holds one shared instance
 * for each index from 0 to 29, so callers can pass these constants wherever a function returning
 * Any? is expected. invoke sends indices 16 to 19 to newConcurrentSet. Any index it does not list,
 * including 26 to 29 and out-of-range values, goes to errorMessage, which returns a date or time
 * validation message.
 */
package app.onboarding.compose2

import androidx.compose.animation.core.Animatable
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.torvelor.model.organism.factory.TorvelorOrganismFactory
import io.ktor.client.plugins.cache.storage.UnlimitedCacheStorage
import io.ktor.util.Attributes
import io.ktor.util.collections.ConcurrentSet
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteChannel
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import java.util.LinkedHashMap

/** Shared no-argument factory; [index] selects the value that [invoke] produces. */
class DefaultProvider(@JvmField val index: Int) : () -> Any? {

    /**
     * Any index other than 26, 27 or 28 gives the minutes message. That covers 29 and also
     * out-of-range values such as 30 or -1.
     */
    fun errorMessage(): String = when (index) {
        26 -> "day-of-month not in [1,31]"
        27 -> "year >= 1601"
        28 -> "hours > 23"
        else -> "minutes > 59"
    }

    /**
     * Every branch builds a new ConcurrentSet, so indices 16 to 19 each return a separate empty
     * set on each call and share no state.
     */
    fun newConcurrentSet(): Set<Any> = when (index) {
        16 -> ConcurrentSet()
        17 -> ConcurrentSet()
        18 -> ConcurrentSet()
        else -> ConcurrentSet()
    }

    /**
     * The branch is evaluated again on every call, so object-producing indices return a new
     * instance each time. For example, calling ANIMATABLE.invoke() twice gives two distinct
     * Animatable values, both starting at 0.
     */
    override fun invoke(): Any? = when (index) {
        0 -> Animatable(0f)
        // Indices 1 and 2 throw IllegalStateException through error, so invoking COLORS_MISSING or
        // TYPOGRAPHY_MISSING always fails with its message.
        1 -> error("OnBoardingColors not provided")
        2 -> error("OnBoardingTypography not provided")
        3 -> OrganismFactory()
        // In a when branch the empty braces are a block, not a lambda, so index 4 yields Unit just
        // like 9 to 11 and 22 to 25.
        4 -> {}
        5 -> false
        6 -> TorvelorOrganismFactory(null)
        7 -> Attributes(concurrent = true)
        // A default client is built on each call, so every HTTP_CLIENT invocation creates its own
        // OkHttpClient.
        8 -> OkHttpClient.Builder().build()
        9, 10, 11 -> Unit
        // With no argument, GMTDate takes the current time at the moment of the call.
        12 -> GMTDate()
        13 -> when (index) {
            13 -> Mutex()
            else -> Mutex()
        }
        14 -> when (index) {
            13 -> Mutex()
            else -> Mutex()
        }
        15 -> UnlimitedCacheStorage()
        16, 17, 18, 19 -> newConcurrentSet()
        20 -> ByteChannel()
        21 -> LinkedHashMap<Any?, Any?>()
        22, 23, 24, 25 -> Unit
        else -> errorMessage()
    }

    /**
     * JvmField exposes each instance as a static field for Java callers. Each name follows what
     * invoke yields for that index.
     */
    companion object {
        @JvmField
        val ANIMATABLE = DefaultProvider(0)

        @JvmField
        val COLORS_MISSING = DefaultProvider(1)

        @JvmField
        val TYPOGRAPHY_MISSING = DefaultProvider(2)

        @JvmField
        val ORGANISM_FACTORY = DefaultProvider(3)

        @JvmField
        val UNIT_4 = DefaultProvider(4)

        @JvmField
        val FALSE_VALUE = DefaultProvider(5)

        @JvmField
        val TORVELOR_ORGANISM_FACTORY = DefaultProvider(6)

        @JvmField
        val ATTRIBUTES = DefaultProvider(7)

        @JvmField
        val HTTP_CLIENT = DefaultProvider(8)

        @JvmField
        val UNIT_9 = DefaultProvider(9)

        @JvmField
        val UNIT_10 = DefaultProvider(10)

        @JvmField
        val UNIT_11 = DefaultProvider(11)

        @JvmField
        val GMT_DATE = DefaultProvider(12)

        @JvmField
        val MUTEX = DefaultProvider(13)

        @JvmField
        val MUTEX_2 = DefaultProvider(14)

        @JvmField
        val UNLIMITED_CACHE_STORAGE = DefaultProvider(15)

        @JvmField
        val CONCURRENT_SET = DefaultProvider(16)

        @JvmField
        val CONCURRENT_SET_2 = DefaultProvider(17)

        @JvmField
        val CONCURRENT_SET_3 = DefaultProvider(18)

        @JvmField
        val CONCURRENT_SET_4 = DefaultProvider(19)

        @JvmField
        val BYTE_CHANNEL = DefaultProvider(20)

        @JvmField
        val LINKED_HASH_MAP = DefaultProvider(21)

        @JvmField
        val UNIT_22 = DefaultProvider(22)

        @JvmField
        val UNIT_23 = DefaultProvider(23)

        @JvmField
        val UNIT_24 = DefaultProvider(24)

        @JvmField
        val UNIT_25 = DefaultProvider(25)

        @JvmField
        val DAY_OF_MONTH_ERROR = DefaultProvider(26)

        @JvmField
        val YEAR_ERROR = DefaultProvider(27)

        @JvmField
        val HOURS_ERROR = DefaultProvider(28)

        @JvmField
        val MINUTES_ERROR = DefaultProvider(29)
    }
}
