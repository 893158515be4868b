package cz.obrirel.auth

/**
 * Implement this to receive information about accounts.
 * Use [SznAccountManager.addAccountManagerCallbacks] and pass instance of this interface implementation
 * to listen for information about accounts. Use [SznAccountManager.removeAccountManagerCallbacks] to unregister the callbacks.
 */
interface IAccountManagerCallbacks {
    /**
     * Called when a user is authorized.
     *
     * @param user authenticated user
     */
    fun onAccountAuthorized(user: SznUser) {}

    /**
     * Called when an account of the given [user] is removed.
     *
     * @param user removed user
     */
    fun onAccountRemoved(user: SznUser) {}

    /**
     * Called when a [user] is unauthorized.
     *
     * @param user unauthenticated user
     */
    fun onAccountUnauthorized(user: SznUser) {}

    /**
     * Called when a local user was saved from remote account information.
     *
     * @param user authenticated user
     */
    fun onRemoteAccountSaved(user: SznUser) {}
}
