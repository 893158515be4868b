package cz.obrirel.auth

/**
 * Provider of instance Id.
 */
interface IInstanceIdProvider {
    /**
     * Instance id.
     */
    val instanceId: String
}
