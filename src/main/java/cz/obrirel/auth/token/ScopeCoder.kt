package cz.obrirel.auth.token

/**
 * Util object that decodes comma separated scopes strings into sets and encodes sets back into such strings
 */
object ScopeCoder {

    /**
     * Returns decoded [scopes] string into [MutableSet]
     */
    @JvmStatic
    fun decodeScopes(scopes: String): MutableSet<String> {
        // Splitting an empty string yields one empty entry, which the filter drops, so an empty
        // input gives an empty set.
        return scopes.split(",")
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toHashSet()
    }

    /**
     * Returns encoded [scopes] into String
     */
    @JvmStatic
    fun encodeScopes(scopes: Set<String>): String {
        return scopes
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .joinToString(separator = ",")
    }

    /**
     * Merge [scopes1] and [scopes2] and return encoded string
     */
    @JvmStatic
    fun mergeScopes(scopes1: String, scopes2: String): String {
        val set1 = decodeScopes(scopes1)
        val set2 = decodeScopes(scopes2)

        // The union drops duplicates, e.g. merging "a,b" with "b,c" gives the three entries a, b
        // and c in hash order.
        set1.addAll(set2)
        return encodeScopes(set1)
    }

    /**
     * Normalizes [scopes] by trimming them and dropping empty and duplicate entries
     */
    @JvmStatic
    fun sortScopes(scopes: String): String {
        // Despite the name, this does not sort; the result follows HashSet iteration order, so
        // equal inputs give the same string but not an alphabetical one.
        return encodeScopes(decodeScopes(scopes))
    }

    /**
     * Returns true if [sourceScopes] contains all [checkedScopes]. Returns false otherwise
     */
    fun containsScopes(sourceScopes: String, checkedScopes: String): Boolean {
        // An empty checkedScopes is always contained, so this returns true for it.
        return decodeScopes(sourceScopes).containsAll(decodeScopes(checkedScopes))
    }

    /**
     * Returns [sourceScopes] without a [scopesToRemove]
     */
    fun removeScopes(sourceScopes: String, scopesToRemove: String): String {
        // Both sides are trimmed before subtracting, so padded entries such as " read" still
        // remove read.
        return encodeScopes(decodeScopes(sourceScopes).minus(decodeScopes(scopesToRemove)))
    }
}
