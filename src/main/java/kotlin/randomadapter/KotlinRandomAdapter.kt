/*
 * Presents a Kotlin Random as a java.util.Random: each overridden generator call forwards to impl,
 * so values come from impl, not from Java seed state, and seeding succeeds only once.
 */
package kotlin.randomadapter

import kotlin.random.Random
import java.util.Random as JavaRandom

class KotlinRandomAdapter(val impl: Random) : JavaRandom() {
    private var seedSet = false

    // The first call comes from the java.util.Random constructor; later calls are rejected.
    override fun setSeed(seed: Long) {
        if (seedSet) throw UnsupportedOperationException("Setting seed is not supported.")
        seedSet = true
    }

    /**
     * A null array fails at the non-null assertion with a NullPointerException before impl is
     * reached.
     */
    override fun nextBytes(bytes: ByteArray?) = impl.nextBytes(bytes!!)

    override fun nextInt() = impl.nextInt()

    override fun nextInt(bound: Int) = impl.nextInt(bound)

    /**
     * Widened to public so raw bits can be drawn from outside subclasses, taken from
     * impl.nextBits.
     */
    public override fun next(bits: Int) = impl.nextBits(bits)

    override fun nextLong() = impl.nextLong()

    override fun nextBoolean() = impl.nextBoolean()

    override fun nextDouble() = impl.nextDouble()

    override fun nextFloat() = impl.nextFloat()
}
