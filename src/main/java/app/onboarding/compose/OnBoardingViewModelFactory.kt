/*
 * Creates the onboarding screen view model and ignores the creation extras. Each call builds a new
 * view model from the shared account manager and a new UserProfileProvider, which is made from the
 * context and the account manager's name.
 */
package app.onboarding.compose

import android.content.Context

import androidx.lifecycle.viewmodel.CreationExtras

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.onboarding.OnBoardingScreenViewModel
import cz.obrirel.auth.profile.UserProfileProvider

internal class OnBoardingViewModelFactory(
    private val accountManager: SznAccountManager,
    private val context: Context,
) : Function1<CreationExtras, OnBoardingScreenViewModel> {
    override fun invoke(extras: CreationExtras): OnBoardingScreenViewModel {
        return OnBoardingScreenViewModel(
            accountManager,
            UserProfileProvider.createInstance(context, accountManager.name),
        )
    }
}
