/*
 * Adapts an AccountViewModel into a suspend function of five arguments that builds an
 * AccountModel, mixing the passed values with the view model's user and account name.
 */
package app.account

import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.app.onboarding.model.AccountModel

internal class AccountModelLambda(
    private val viewModel: AccountViewModel
) : suspend (Boolean, String, String, Boolean, Boolean) -> AccountModel {
    /**
     * The user and accountName are read from the view model on each call, so each result reflects
     * their values at that moment.
     */
    override suspend operator fun invoke(isLoggedIn: Boolean, userName: String, avatarUrl: String, isEmpty: Boolean, isChecked: Boolean): AccountModel = AccountModel(
        viewModel.user,
        isLoggedIn,
        userName,
        viewModel.accountName,
        avatarUrl,
        isEmpty,
        isChecked,
    )
}
