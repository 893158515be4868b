/*
 * Presents a java.util.Random as a serializable Kotlin Random drawing from impl.
 */
package kotlin.randomadapter

import java.io.Serializable
import java.util.Random
import kotlin.random.AbstractPlatformRandom

class JavaRandomWrapper(override val impl: Random) : AbstractPlatformRandom(), Serializable
