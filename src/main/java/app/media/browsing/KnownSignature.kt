/*
 * Pairs a signature string with a flag marking it as release.
 */
package app.media.browsing

data class KnownSignature(
        val signature: String,
        val release: Boolean
)
