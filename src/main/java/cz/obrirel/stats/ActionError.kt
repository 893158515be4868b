/*
 * Error event that carries a label and an optional stack trace string.
 */
package cz.obrirel.stats

data class ActionError(
    val label: String,
    val stackTrace: String?
) : SznBaseEvent()
