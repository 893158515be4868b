package cz.obrirel.auth.remoteaccounts

/**
 * Model class that holds information about remote app's set of authorized accounts
 * and access details of its [android.content.ContentProvider].
 *
 * @property packageName name of application providing source set's [accounts].
 * @property authorityName name of [Uri] authority of [android.content.ContentProvider] where the source set's [accounts] are persisted.
 * @property providerName simple name of [android.content.ContentProvider] in remote application where is source set's [accounts] persisted.
 * @property accounts list of authorized accounts in remote application at the [providerName] simple content provider class name.
 *
 * @property accountSetVersion integer number identifying version of the set.
 *                 Every time a [cz.obrirel.auth.remoteaccounts.RemoteAccountRepository] implementation makes any change in the set,
 *                 it has to increment this number to notify [cz.obrirel.auth.remoteaccounts.RemoteAccountRepositoryCache]
 *                 through [android.content.ContentObserver.onChange] that the source set changed.
 */
data class RemoteAccountSet(
    val packageName: String,
    val authorityName: String,
    val providerName: String,
    val accountSetVersion: Long,
    val accounts: List<RemoteAccountInfo>

)
