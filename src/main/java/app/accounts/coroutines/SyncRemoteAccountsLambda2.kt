/*
 * Compares local and remote account-set versions to stamp, copy, merge or just log; branches run
 * in order, each assuming the earlier ones failed.
 */
package app.accounts.coroutines

import android.util.Log
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.remoteaccounts.LocalAccountSet
import cz.obrirel.auth.remoteaccounts.RemoteAccountSet

internal suspend fun SyncRemoteAccountsLambda2(
    manager: SznAccountManager,
    accountSet: RemoteAccountSet?
)
{
    val localAccountSet: LocalAccountSet = manager.getLocalAccountsIntern();

    // True only when there is no remote set and the local version is positive, such as null with
    // 5.
    if( !(accountSet != null || localAccountSet.accountSetVersion <= 0) ) {
        Log.d(
            "SznAccountManager",
            "Remote sync: Has no other accounts, version is ok"
        )
    }
    else if( accountSet == null ) {
        // No remote set and a local version of zero or less: stamp the current time as the
        // version.
        manager.saveAccountSetVersion( System.currentTimeMillis() );
    }
    else if( localAccountSet.accountSetVersion == 0L ) {
        manager.copyRemoteAccounts( accountSet );
    }
    else if( localAccountSet.accountSetVersion < accountSet.accountSetVersion ) {
        // Local 3 against remote 7 lands here; a local version of 0 was already taken by the copy
        // branch.
        manager.mergeRemoteAccounts( localAccountSet, accountSet );
    }
    else if( accountSet.accountSetVersion == 0L ) {
        Log.d(
            "SznAccountManager",
            "Remote sync: Has other accounts from older auth lib, nothing to do - "
                + accountSet.packageName
        )
    }
    else if( accountSet.accountSetVersion == localAccountSet.accountSetVersion )
    {
        Log.d(
            "SznAccountManager",
            "Remote sync: Account sets are same, nothing to do - "
                + accountSet.packageName
        )
    }
    else {
        // Reached only when the local version is above a nonzero remote version.
        Log.d(
            "SznAccountManager",
            "Remote sync: Have newer account set, nothing to do - "
                + accountSet.packageName
        )
    }
}
