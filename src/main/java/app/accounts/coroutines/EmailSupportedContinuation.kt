/*
 * Suspending wrapper that reports whether email is supported, calling with a null argument.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

suspend fun SznAccountManager.isEmailSupportedSuspend(): Result<Boolean> =
    isEmailSupported(null)
