/*
 * Picks one migration body per app: migrate switches on the application's package name, sends
 * three known names to their own open methods and sends any other name to migrateDefault. Each of
 * those open methods also falls back to migrateDefault unless a subclass overrides it, so a
 * subclass must supply only migrateDefault.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Base migration class which can run custom migration for custom apps and run default migration
 * for remaining apps.
 */
abstract class CustomAppMigration(private val context: Context, startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        when (context.applicationContext.packageName) {
            "cz.obrirel.torvelor" -> migrateTorvelor(database)
            "cz.obrirel.sport" -> migrateSport(database)
            "cz.obrirel.seznamzpravy" -> migrateSZ(database)
            else -> migrateDefault(database)
        }
    }

    abstract fun migrateDefault(database: SupportSQLiteDatabase)

    open fun migrateTorvelor(database: SupportSQLiteDatabase) {
        migrateDefault(database)
    }

    open fun migrateSport(database: SupportSQLiteDatabase) {
        migrateDefault(database)
    }

    open fun migrateSZ(database: SupportSQLiteDatabase) {
        migrateDefault(database)
    }

}
