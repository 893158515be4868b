/*
 * Finds other installed apps that expose SznAccountContentProvider and queries them through
 * content URIs carrying the current environment name. Each public method starts by scanning for
 * providers. getAccounts keeps the provider account set with the highest version,
 * getAppsWithAccount lists the apps whose provider answers for a user id, and syncAccounts sends
 * every provider an update request. An exception from one provider is swallowed, so the loop goes
 * on with the rest. All calls are blocking ContentResolver requests made on the calling thread.
 */
package cz.obrirel.auth.remoteaccounts

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.SznUser

class RemoteAccountProvider(
    private val context: Context,
    private val authorizationInfo: SznAuthorizationInfo
) {
    companion object {
        const val LOGTAG = "SznRemoteAccountProvider"
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun findAccountProviders(): ArrayList<ProviderInfo> {
        val myPackageName = context.packageName
        val resultList = ArrayList<ProviderInfo>()
        try {
            val providerFlag = 0
            val pInfoFlag = 0

            val allProvidersList = context.packageManager.queryContentProviders(
                null,
                providerFlag,
                pInfoFlag
            )
            val filteredList: MutableList<ProviderInfo> = ArrayList()
            for (pInfo in allProvidersList) {
                if (myPackageName != pInfo.packageName) {
                    filteredList.add(pInfo)
                }
            }

            for (providerInfo in filteredList) {
                val nameClass = SznAccountContentProvider::class.java.name
                if (nameClass == providerInfo.name) {
                    resultList.add(providerInfo)
                }
            }
        } catch (e: Exception) {
            // Any failure is swallowed and whatever was collected so far is returned, possibly
            // nothing.
            e.toString()
        }

        return resultList
    }

    /**
     * Returns null when no provider exists or every provider failed, because a failed provider
     * gets version -1 and is never chosen.
     */
    fun getAccounts(): RemoteAccountSet? {
        var finalAccountSet: RemoteAccountSet? = null

        val providers = findAccountProviders()
        for (provider in providers) {
            val accounts = ArrayList<RemoteAccountInfo>()
            val result = Uri.Builder()
                .scheme("content")
                .appendPath("version").appendPath("1")
                .appendPath("accounts")
                .authority(provider.authority)
                .appendQueryParameter(
                    "env",
                    authorizationInfo.environment.name
                ).build()
            var version: Long = 0
            var c: Cursor? = null
            try {
                c = context.contentResolver.query(result, null, null, null, null)
                // A null cursor makes this throw, which the catch below turns into version -1; a
                // missing version extra reads as 0.
                val extras = c!!.extras
                version = extras.getLong("accountSetVersion", 0)

                val accountNameIx = c.getColumnIndex("accountName")
                val userIdIx = c.getColumnIndex("userId")
                val refreshTokenIx =
                    c.getColumnIndex("masterRefreshToken")
                val defaultTimeIx = c.getColumnIndex("accountDefaultTime")
                val userInfoIx = c.getColumnIndex("userInfo")

                while (c.moveToNext()) {
                    val accountName = c.getString(accountNameIx)
                    val userId = c.getInt(userIdIx)
                    val refreshToken = c.getString(refreshTokenIx)
                    val defaultTime = c.getLong(defaultTimeIx)
                    val userInfo = c.getString(userInfoIx)

                    // A null name, token or user info aborts the whole provider, not just this
                    // row: rows read so far stay in the list, but version becomes -1, so the set
                    // is rejected.
                    val user = SznUser(accountName!!, userId)
                    val remoteAccount = RemoteAccountInfo(
                        user,
                        provider.authority,
                        provider.name,
                        provider.applicationInfo.packageName
                            ?: "",
                        refreshToken!!,
                        defaultTime,
                        userInfo!!
                    )
                    accounts.add(remoteAccount)
                }
                val accountsList = accounts.map { it.user.accountName }
                accountsList.toString()
            } catch (e: Exception) {
                e.toString()
                version = -1
            } finally {
                if (c != null && !c.isClosed) {
                    c.close()
                }
            }

            val accountSet = RemoteAccountSet(
                provider.applicationInfo.packageName
                    ?: "",
                provider.authority, provider.name, version, accounts
            )

            // Negative versions are rejected. Because of <=, a tie goes to the later provider, and
            // a first set with version 0 is accepted. Example: versions 3, -1 and 5 give the set
            // with version 5.
            if (accountSet.accountSetVersion >= 0 &&
                (finalAccountSet?.accountSetVersion ?: 0) <= accountSet.accountSetVersion
            ) {
                finalAccountSet = accountSet
            }
        }

        return finalAccountSet
    }

    /**
     * A provider counts as holding the user whenever its query returns a cursor, even an empty
     * one; a null cursor or an exception counts as absent.
     */
    fun getAppsWithAccount(user: SznUser): List<RemoteAppInfo> {
        val providers = findAccountProviders()
        val remoteAppsWithAccount = ArrayList<ProviderInfo>()
        // Which apps share the account
        for (provider in providers) {
            // Unlike getAccounts, the path starts with account and ends with the numeric user id.
            val result = Uri.Builder()
                .scheme("content")
                .appendPath("account")
                .appendPath("version").appendPath("1")
                .appendPath(user.userId.toString())
                .authority(provider.authority)
                .appendQueryParameter(
                    "env",
                    authorizationInfo.environment.name
                )
                .build()

            var userPresent = false
            try {
                val c = context.contentResolver.query(result, null, null, null, null)
                userPresent = (c != null)
                c?.close()
            } catch (e: Exception) {
                e.toString()
            }

            if (userPresent) {
                remoteAppsWithAccount.add(provider)
            }
        }

        val appsWithAccount = remoteAppsWithAccount.map {
            val packageName = it.packageName
            RemoteAppInfo.createAppInfo(context, packageName)
        }
        return appsWithAccount
    }

    /**
     * Errors are swallowed per provider, and the number of updated rows is ignored.
     */
    fun syncAccounts() {
        val providers = findAccountProviders()
        for (provider in providers) {
            try {
                val result = Uri.Builder()
                    .scheme("content")
                    .appendPath("version").appendPath("1")
                    .appendPath("sync").appendQueryParameter(
                        "env",
                        authorizationInfo.environment.name
                    )
                    .authority(provider.authority)
                    .build()
                context.contentResolver.update(result, null, null, null)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
