/*
 * Parses a date string into epoch milliseconds by trying several patterns in order with the
 * default locale. It returns the first successful parse, or null when none of the patterns match.
 */
package cz.obrirel.cns.util

import java.text.SimpleDateFormat
import java.util.Locale

internal object CnsDateUtil {

    fun String.toEpochMs(): Long? {
        val locale = Locale.getDefault()
        val formats = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyyMMdd'T'HH:mm:ssZ"
        )
        for (format in formats) {
            try {
                return SimpleDateFormat(format, locale).parse(this)?.time
            } catch (ignored: Exception) {
            }
        }
        return null
    }
}
