/*
 * Loading comes before any account list exists, and Loaded carries the accounts, which may be
 * empty.
 */
package cz.obrirel.auth.app.onboarding

import cz.obrirel.auth.app.onboarding.model.AccountModel

internal sealed interface OnBoardingScreenState {
    data object Loading : OnBoardingScreenState

    data class Loaded(val accounts: List<AccountModel>) : OnBoardingScreenState
}
