/*
 * Callbacks for each choice made in the account dialogs; onCancel is the only one with a default,
 * an empty body that implementers may leave alone.
 */
package cz.obrirel.auth.app.accountdialog

import cz.obrirel.auth.SznUser

interface ISznAccountDialogListener {

    fun onAccountSelected(user: SznUser)

    fun onAddNewAccount()

    fun onEnterPassword(user: SznUser)

    fun onShowProfile(user: SznUser)

    fun onAccountLogOut(user: SznUser)

    fun onAction(user: SznUser, action: IAccountDialogAction)

    fun onCancel() {}
}
