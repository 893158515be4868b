/*
 * Suspending callable that returns owner.appSetIdManager.getAppSetId().
 */
package app.ads.appsetid

class AppSetIdFetchAction(private val owner: RegisterLinkHandler) {
    suspend operator fun invoke() = owner.appSetIdManager.getAppSetId()
}
