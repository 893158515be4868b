/*
 * Parses an sid cookie string into its value and its pipe-separated key=value fields, and exposes
 * the creation time, expiration time and id read from those fields.
 */
package cz.obrirel.stats.gsid

data class SID(
        val sidCookie: String,
        val localUpdateTime: Long,
        val originPackageId: String
) {
    val isEmpty = sidCookie.isEmpty()
    val isNotEmpty = !isEmpty

    val sidValue: String = sidCookie.split(";")
            .firstOrNull()
            ?.removePrefix("sid=")
            .orEmpty()

    /**
     * A pair with more or fewer than one '=' is skipped, and a repeated key keeps its last value.
     */
    private val values: Map<String, String> = mutableMapOf<String, String>().apply {
        if (sidValue.isNotBlank()) {
            sidValue.split("|").forEach {
                val splitted = it.split("=")
                if (splitted.size == 2) {
                    put(splitted[0], splitted[1])
                }
            }
        }
    }

    fun getCreateTimeMs(): Long {
        // The field is multiplied by 1000, so t=1.5 gives 1500; a missing or unparsable value
        // gives 0.
        return values["t"]?.let {
            try {
                (it.toDouble() * 1000L).toLong()
            } catch (err: Exception) {
                0L
            }
        } ?: 0L
    }

    fun getExpirationTimeMs(): Long {
        return values["te"]?.let {
            try {
                (it.toDouble() * 1000L).toLong()
            } catch (err: Exception) {
                0L
            }
        } ?: 0L
    }

    fun getId(): String = values["id"] ?: ""

    val id: String @JvmName("idValue") get() = getId()
}
