/*
 * Plain event that names one action and inherits its params from the base.
 */
package cz.obrirel.stats

data class ActionEvent(
    val action: String
) : SznBaseEvent()
