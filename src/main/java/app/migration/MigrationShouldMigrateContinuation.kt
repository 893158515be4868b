/*
 * Asks the migration whether to migrate, passing null as the current data.
 */
package app.migration

import androidx.datastore.migrations.SharedPreferencesMigration

suspend fun <T> SharedPreferencesMigration<T?>.shouldMigrateContinuation(): Boolean =
        shouldMigrate(null)
