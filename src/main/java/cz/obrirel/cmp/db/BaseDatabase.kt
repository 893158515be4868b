/*
 * Builds Room databases whose file is named after the concrete subclass and stores a version
 * number in a private SharedPreferences file for each database before building it. The reified
 * inline helpers let a subclass's companion call getInstance<T>() without passing a Class object.
 * getSpName is derived from getDbName, so renaming the class changes both names together.
 */
package cz.obrirel.cmp.db

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

abstract class BaseDatabase : RoomDatabase () {

    companion object {

        const val ROOM_VERSION_KEY = "roomVersion"

        inline fun <reified T : BaseDatabase> getSpName() : String {
            return getDbName<T>() + "_SHARED_PREF"
        }

        inline fun <reified T : BaseDatabase> getDbName() : String{
            return T::class.java.simpleName
        }

        @JvmStatic
        inline fun <reified T : BaseDatabase> getInstance(ctx: Context, initDbVersion: Int, vararg migrations: Migration): T {

            // On first run, store the initial database version
            val sharedPref : SharedPreferences = ctx.applicationContext.getSharedPreferences(getSpName<T>(), Context.MODE_PRIVATE)
            // The key is read with a default of 1, so the version is written when nothing is
            // stored yet or when 1 is stored; any other stored value is left as it is.
            if (sharedPref.getInt(ROOM_VERSION_KEY, 1) == 1){
                val editor = sharedPref.edit()
                editor.putInt(ROOM_VERSION_KEY, initDbVersion)
                editor.apply()
            }

            // Room tries the given migrations first; an upgrade path they do not cover drops and
            // recreates the tables, losing the stored rows.
            val db = Room
                    .databaseBuilder(ctx.applicationContext,
                            T::class.java,
                            getDbName<T>())
                    .addMigrations(*migrations)
                    .fallbackToDestructiveMigration()
                    .build()
                    as T

            return db
        }
    }
}
