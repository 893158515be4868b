/*
 * Exposes the app's stored accounts to other apps through a content provider. A query on the
 * accounts path returns one row per account, and a query on the account path returns a single
 * user's row. An update whose last segment is sync starts a remote sync. Both query and update
 * first compare the env query parameter with the environment configured for this app and return
 * nothing when they differ. The account manager and environment are resolved from the application
 * context on every access. Suspend lookups run inside runBlocking, so the provider's synchronous
 * calls wait for them. Insert, delete and getType do nothing.
 */
package cz.obrirel.auth

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.accounts.coroutines.findUserByIdSuspend
import app.accounts.coroutines.LocalAccountsLambda
import app.accounts.coroutines.SyncRemoteAccountsLambda
import kotlinx.coroutines.runBlocking

internal class SznAccountContentProvider : ContentProvider() {

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
            uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
            sortOrder: String?,
    ): Cursor? {
        try {
            // valueOf throws on a missing (empty) or unknown name, and the catch below absorbs it,
            // so such requests go on as if the environment matched.
            val environment = SznEnvironment.valueOf(uri.getQueryParameter(QUERY_ENV) ?: "")
            if (environment != currentEnvironment) {
                return null
            }
        } catch (ignored: Throwable) {
        }
        // Expects /accounts path.
       if (uri.lastPathSegment == PATH_LIST_ACCOUNTS) {
            // runBlocking holds the calling thread until the local account list has loaded.
            val mgr = runBlocking { LocalAccountsLambda() }
            val cursor = AccountCursor(CURSOR_USER)
            // An account for which getAccountInfo returns null adds no row, so the cursor can hold
            // fewer rows than there are accounts.
            for (acc in mgr.accounts) {
                accountManager.getAccountInfo(acc)?.asCursor(cursor)
            }
            // Put in the cursor extras rather than a column because it describes the whole result
            // set, not one row.
            cursor.extras.putLong(EXTRA_KEY_ACCOUNT_SET_VERSION, mgr.accountSetVersion)
            cursor.extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1)
            return cursor
        } else if (uri.pathSegments.first() == PATH_ACCOUNT) {
            // For example, /account/42 gives userId 42; a null last segment falls back to 0.
            val userId = uri.lastPathSegment?.toInt() ?: 0
            val user = runBlocking { findUserByIdSuspend(userId) }

            user?.let {
                // Builds a fresh one-row cursor through the default AccountCursor argument of
                // asCursor.
                return accountManager.getAccountInfo(it)?.asCursor()?.also { cursor ->
                    cursor.extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1)
                }
            }
        }
        return null
    }

    override fun update(
            uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?,
    ): Int {
        try {
            val environment = SznEnvironment.valueOf(uri.getQueryParameter(QUERY_ENV) ?: "")
            if (environment != currentEnvironment) {
                return 0
            }
        } catch (ignored: Throwable) {
        }
        var version: Int = 0
        // For example, the path /version/3/sync sets version 3 and triggers the sync with it;
        // without a version segment, version stays 0.
        uri.pathSegments.run { indexOf("version") }.takeIf { it >= 0 }
                ?.let { version = uri.pathSegments[it + 1].toInt() }
        val lastPathSegment = uri.lastPathSegment
        if (lastPathSegment == PATH_SYNC) {
            runBlocking { SyncRemoteAccountsLambda(version) }
        }

        // The result is 0 whether or not a sync ran.
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    // returns the MIME-type by the requested URI
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Looked up on every access via getInstance, using the application context rather than the
     * provider's own context.
     */
    internal val accountManager: SznAccountManager
        get() {
            val app = context!!.applicationContext as Application
            return SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
        }

    /**
     * Read through accountManager each time, so it follows whatever authorization info the manager
     * currently holds.
     */
    private val currentEnvironment: SznEnvironment
        get() = accountManager.authorizationInfo.environment

    companion object {
        const val KEY_ACCOUNT_NAME = "accountName"
        const val KEY_USER_ID = "userId"
        const val KEY_MASTER_TOKEN = "masterRefreshToken"
        const val KEY_DEFAULT_TIME = "accountDefaultTime"
        const val KEY_USER_INFO = "userInfo"
        const val QUERY_ENV = "env"
        const val PATH_LIST_ACCOUNTS = "accounts"
        const val PATH_ACCOUNT = "account"
        const val PATH_SYNC = "sync"

        // Means, version of API on Remote Account, which use to wrap data to cursor.
        const val EXTRA_KEY_REMOTE_API_VERSION = "remoteApiVersion"

        // Extra key stand for Change Stamp (account set version) in Cursor.
        const val EXTRA_KEY_ACCOUNT_SET_VERSION = "accountSetVersion"

        /**
         * Column order must match the order of values that asCursor puts in each row.
         */
        internal val CURSOR_USER =
                arrayOf(KEY_ACCOUNT_NAME, KEY_USER_ID, KEY_MASTER_TOKEN, KEY_DEFAULT_TIME, KEY_USER_INFO)
    }
}
