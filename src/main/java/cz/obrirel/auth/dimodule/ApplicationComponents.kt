/*
 * Both storages for one name wrap the same cached Room database, so accounts and profiles share
 * one file. Token providers are built anew on each call, from the HTTP client for the instance id
 * and a URL builder for the environment.
 */
package cz.obrirel.auth.dimodule

import android.content.Context
import androidx.room.Room
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabaseMigrations
import cz.obrirel.auth.accountstorage.sqlitestorage.RoomAccountStorage
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.api.DatabaseUserInfoStorage
import cz.obrirel.auth.profile.api.IUserInfoStorage
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.RestTokenProvider
import cz.obrirel.auth.token.oauth.OAuthUrlBuilder

/**
 * Vytváří závislosti account manageru: úložiště účtů (jedna Room databáze na jméno account
 * manageru), úložiště profilů a poskytovatele tokenů.
 */
internal object ApplicationComponents {

    /**
     * Keyed by database name and never emptied, so each database stays open for the life of the
     * process.
     */
    private val databases = HashMap<String, AccountDatabase>()

    private fun provideAccountDatabase(context: Context, name: String): AccountDatabase =
        synchronized(databases) {
            databases.getOrPut(name) {
                // The application context keeps the cached database from holding a caller's
                // activity. The migrations take an older file through versions 1 to 3 in order.
                Room.databaseBuilder(context.applicationContext, AccountDatabase::class.java, name)
                    .addMigrations(AccountDatabaseMigrations.MIGRATION_1_2, AccountDatabaseMigrations.MIGRATION_2_3)
                    .build()
            }
        }

    fun provideAccountStorage(context: Context, name: String): IAccountStorage =
        RoomAccountStorage(provideAccountDatabase(context, name))

    fun provideUserInfoStorage(context: Context, name: String): IUserInfoStorage =
        DatabaseUserInfoStorage(provideAccountDatabase(context, name))

    fun provideTokenProvider(
        context: Context,
        instanceId: String,
        authorizationInfo: SznAuthorizationInfo,
    ): ITokenProvider = RestTokenProvider(
        HttpClient.getHttpClient(context, instanceId),
        OAuthUrlBuilder(authorizationInfo.environment),
    )
}
