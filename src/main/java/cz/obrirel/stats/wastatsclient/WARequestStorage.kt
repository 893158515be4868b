/*
 * Wraps the Room request table for the dispatcher and adds a size cap and a send threshold on
 * insert. Main-thread queries are allowed, although the dispatcher calls it from its executor
 * threads.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import androidx.room.Room
import cz.obrirel.stats.wastatsclient.db.WADatabase
import cz.obrirel.stats.wastatsclient.db.WARequest

internal class WARequestStorage(context: Context) {

    private val database = Room.databaseBuilder(context, WADatabase::class.java, "SznStatsWADatabase")
            .allowMainThreadQueries().build()

    private val dao = database.getRequestDao()

    fun deleteRequests(size: Int) : Int {
        // Sizes of zero or less skip the DAO call and report 0 deleted.
        if (size <= 0)
            return 0
        return dao.deleteRequests(size)
    }

    fun deleteRequests(ids: List<Long>) {
        dao.deleteRequests(ids)
    }

    /**
     * returns true if item count reached batch limit
     */
    fun addRequest(request: WARequest): Boolean {
        // When the count reaches 10,000 rows, the whole table is wiped and this call returns false
        // with a count of 0. By contrast, 150 stored rows return true and trigger an immediate
        // flush.
        dao.addRequest(request)
        var reqCount = dao.getRequestCount()
        if (reqCount >= 10000L) {
            dao.deleteAllRequests()
            reqCount = dao.getRequestCount()
        }
        return reqCount >= 100
    }

    fun getRequestCount(): Int {
        return dao.getRequestCount()
    }

    fun listRequests(count: Int): List<WARequest> {
        return dao.listRequests(count)
    }

}
