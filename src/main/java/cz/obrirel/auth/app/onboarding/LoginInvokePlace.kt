package cz.obrirel.auth.app.onboarding

/**
 * Where on the onboarding screen a login was started; passed to the login extras factory.
 */
enum class LoginInvokePlace {
    /** Re-login of an account whose authorization expired. */
    Authorize,
    /** Adding another account next to the listed ones. */
    AddAccount,
    /** Login from the screen shown when there are no accounts. */
    NoAccounts,
}
