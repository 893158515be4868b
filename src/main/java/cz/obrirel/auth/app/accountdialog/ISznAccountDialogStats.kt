/*
 * Sink for SznDialogUiEvent values; every dialog takes it as an optional, nullable parameter.
 */
package cz.obrirel.auth.app.accountdialog

interface ISznAccountDialogStats {

    fun onUiEvent(event: SznDialogUiEvent)
}
