/*
 * Describes a known caller by name, package name and a mutable set of signatures.
 */
package app.media.browsing

data class KnownCallerInfo(
        val name: String,
        val packageName: String,
        val signatures: MutableSet<KnownSignature>
)
