/*
 * Holds a calling package's name, package name, uid, known signatures and a mutable permission
 * set.
 */
package app.media.browsing

data class CallerPackageInfo(
        val name: String,
        val packageName: String,
        val uid: Int,
        val signatures: List<KnownSignature>,
        val permissions: MutableSet<String>
)
