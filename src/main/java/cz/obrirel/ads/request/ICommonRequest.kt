package cz.obrirel.ads.request

/**
 * Can execute [CommonRequest]
 */
interface ICommonRequest<T> {
    /**
     * Suspends until the request finishes, returning the result rather than throwing on failure.
     */
    suspend fun call(): T
}
