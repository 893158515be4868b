/*
 * Maps a screen state to an index: 0 for Loading, 1 for Loaded with no accounts, 2 otherwise.
 */
package cz.obrirel.auth.app.onboarding

internal object OnBoardingStateIndex : (OnBoardingScreenState) -> Int {
    override fun invoke(state: OnBoardingScreenState): Int = when (state) {
        OnBoardingScreenState.Loading -> 0
        is OnBoardingScreenState.Loaded -> if (state.accounts.isEmpty()) 1 else 2
    }
}
