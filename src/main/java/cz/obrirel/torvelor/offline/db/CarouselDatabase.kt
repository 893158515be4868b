/*
 * Declares the Room database for carousels, media and the join rows linking them, and hands out
 * one shared instance per process. getInstance and mediaDao both use double-checked locking on a
 * volatile field, so concurrent first calls build only one object.
 */
package cz.obrirel.torvelor.offline.db

import android.content.Context

import androidx.room.Database

import cz.obrirel.cns.offline.db.MediaDao
import cz.obrirel.cns.offline.db.MediaDao_Impl
import cz.obrirel.cns.offline.db.MediaEntity
import cz.obrirel.common.database.CnsDatabase

@Database(
    entities = [CarouselEntity::class, MediaEntity::class, CarouselMediaJoin::class],
    version = CarouselDatabase.LATEST_DB_VERSION
)
abstract class CarouselDatabase : CnsDatabase() {
    companion object {

        /**
         * Both versions are equal, so the schema is still at its first version.
         */
        const val INIT_DB_VERSION = 1 * 1000000
        const val LATEST_DB_VERSION = 1 * 1000000

        @Volatile
        private var instance: CarouselDatabase? = null

        fun getInstance(ctx: Context): CarouselDatabase = instance ?: synchronized(this) {
            instance ?: CnsDatabase.getInstance<CarouselDatabase>(ctx, LATEST_DB_VERSION).also {
                instance = it
            }
        }
    }

    abstract fun carouselDao(): CarouselDao
    abstract fun carouselMediaDao(): CarouselMediaDao

    @Volatile
    private var mediaDaoImpl: MediaDao_Impl? = null

    fun mediaDao(): MediaDao = mediaDaoImpl ?: synchronized(this) {
        mediaDaoImpl ?: MediaDao_Impl(this).also {
            mediaDaoImpl = it
        }
    }
}
