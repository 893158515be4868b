/*
 * Provides a shared factory for Room database subclasses. The database file name comes from the
 * subclass's simple class name, and a private SharedPreferences file derived from that name stores
 * a room version number. getInstance seeds that number, then builds the database with the given
 * migrations and a destructive fallback.
 */
package cz.obrirel.common.database

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

/**
 * Abstract CNS Database class
 *
 */
abstract class CnsDatabase : RoomDatabase() {

  companion object {

    inline fun <reified T : CnsDatabase> getDbName(): String {
      return T::class.java.simpleName
    }

    inline fun <reified T : CnsDatabase> getSpName(): String {
      // For a subclass named AppDb this gives "AppDb_SHARED_PREF".
      return getDbName<T>() + "_SHARED_PREF"
    }

    const val ROOM_VERSION_KEY = "roomVersion"

    @JvmStatic
    inline fun <reified T : CnsDatabase> getInstance(context: Context, latestDbVersion: Int, vararg migrations: Migration): T {
      val pref: SharedPreferences = context.applicationContext.getSharedPreferences(getSpName<T>(), Context.MODE_PRIVATE)
      // A missing key reads as 1, so the first call stores latestDbVersion; afterwards it is
      // rewritten only while it still equals 1.
      if (pref.getInt(ROOM_VERSION_KEY, 1) == 1) {
        // set default room version number
        pref.edit().apply {
          putInt(ROOM_VERSION_KEY, latestDbVersion)
          apply()
        }
      }

      return Room.databaseBuilder(context.applicationContext, T::class.java, getDbName<T>())
        .addMigrations(*migrations)
        .fallbackToDestructiveMigration() // if no migration on higher app version remove data
        .build() as T
    }
  }
}
