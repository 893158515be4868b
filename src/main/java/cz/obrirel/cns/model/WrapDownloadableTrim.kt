/*
 * Pairs a Trims.TrimType with landscapeRequired, which is false unless given.
 */
package cz.obrirel.cns.model

import androidx.annotation.Keep

@Keep
class WrapDownloadableTrim(
    val trimType: Trims.TrimType,
    val landscapeRequired: Boolean = false
)
