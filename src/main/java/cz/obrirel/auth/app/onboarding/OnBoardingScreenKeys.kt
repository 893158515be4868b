/*
 * contentKey is OnBoardingStateIndex passed as a function value, and what it returns for a state
 * is the compared key.
 */
package cz.obrirel.auth.app.onboarding

/**
 * Keys of the onboarding's AnimatedContent: one per kind of screen (loading, no accounts, accounts),
 * so only a change of kind animates.
 */
internal object OnBoardingScreenKeys {
    val contentKey: (OnBoardingScreenState) -> Any = OnBoardingStateIndex
}
