/*
 * Digests the string's UTF-8 bytes, and each byte prints as two hex digits, so -1 gives "ff".
 */
package cz.obrirel.auth.utils

import java.security.MessageDigest

object SznUtils {
    /** Vrátí MD5 otisk řetězce jako 32 malých hexadecimálních znaků. */
    fun strToMD5(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
