package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConsentDao {

    @Query("SELECT * FROM " + ConsentEntity.TABLE_NAME)
    fun getAll(): List<ConsentEntity>

    @Query("SELECT * FROM " + ConsentEntity.TABLE_NAME + " WHERE _ID = :id LIMIT 1")
    fun getConsent(id: String): ConsentEntity?

    @Query("SELECT * FROM " + ConsentEntity.TABLE_NAME + " WHERE _TYPE = :type")
    fun getConsentForType(type: String): List<ConsentEntity>

    /**
     * With IGNORE a primary key clash returns -1 instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(consent: ConsentEntity) : Long

    @Update
    abstract fun update(consent: ConsentEntity) : Int

    @Query("DELETE FROM " + ConsentEntity.TABLE_NAME + " WHERE _ID = :id")
    fun delete(id: String): Int

    /**
     * Inserts first and updates only when insert reports -1; a duplicate id under IGNORE reports
     * -1, so the update is reached.
     */
    fun upsert(consent: ConsentEntity) {
        val id = insert(consent)
        if (id == -1L) { update(consent) }
    }
}
