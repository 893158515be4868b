/*
 * Holds an icon resource id and a label text for one dialog action.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

class ActionViewModel(
    val iconRes: Int,
    val label: String) {

}
