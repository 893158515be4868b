package cz.obrirel.cns.offline

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * An article saved for offline reading is stored with its JSON, read back, replaced by a newer
 * copy, and pruned once its save is older than the cache age; a reader's read mark is refreshed
 * on opening again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineStoreTest {

    private val db = ArticlesDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /** The database is a process-wide singleton: an earlier test in this JVM may have filled it. */
    @Before
    fun startEmpty() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    @Test
    fun articleIsSavedReadBackAndPruned() = runBlocking {
        val documents = db.documentDao()
        val article = JSONObject().put("uid", "a1").put("title", "First").put("dateOfLastUpdate", "2020-01-02 03:04:05")
        documents.upsert("a1", article)
        documents.upsert("a2", JSONObject().put("title", "Fresh"))

        // saving the same article again replaces its JSON instead of failing
        documents.upsert("a1", article.put("title", "Second"))
        assertEquals("Second", JSONObject(documents.getDocument("a1")!!.json!!).getString("title"))
        assertEquals(2, documents.getAllDocuments().size)

        // the cache age counts from the save: nothing is older than a day yet, and with a
        // negative age every saved article is due
        assertTrue(documents.getOlderThanRelativeWith(24 * 60 * 60 * 1000L).isEmpty())
        assertEquals(setOf("a1", "a2"), documents.getOlderThanRelativeWith(-60_000L).toSet())
        documents.delete("a1")
        assertNull(documents.getDocument("a1"))
        assertEquals(listOf("a2"), documents.getAllDocuments().map { it.uid })
    }

    @Test
    fun articleOpenedAgainRefreshesItsReadMark() = runBlocking {
        db.documentDao().upsert("o1", JSONObject())
        db.userDao().insert("u1")
        val opened = db.userOpenedDao()
        opened.upsert("o1", "u1")
        val first = opened.all().single().openedTime
        Thread.sleep(5)
        // the second opening updates the existing mark's time instead of failing on its key
        opened.upsert("o1", "u1")
        assertTrue(opened.all().single().openedTime > first)
    }

    /** An update finds the file of the version before (2000000, its join tables without indices): the bookmark stays. */
    @Test
    fun aBookmarkSurvivesTheUpdateFromTheVersionBefore() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        db.close()
        ArticlesDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        context.deleteDatabase("ArticlesDatabase")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ArticlesDatabase"), null).apply {
            execSQL("CREATE TABLE documents (uid TEXT NOT NULL, document_json TEXT, updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, PRIMARY KEY(uid))")
            execSQL("CREATE TABLE media (uid TEXT NOT NULL, path TEXT, media_type TEXT, trim TEXT, PRIMARY KEY(uid))")
            execSQL("CREATE TABLE document_media_join (docUid TEXT NOT NULL, mediaUid TEXT NOT NULL, PRIMARY KEY(docUid, mediaUid), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(mediaUid) REFERENCES media(uid) ON UPDATE CASCADE ON DELETE CASCADE )")
            execSQL("CREATE TABLE user_bookmark_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, bookmarkTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
            execSQL("CREATE TABLE user_opened_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, openedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
            execSQL("CREATE TABLE users (userId TEXT NOT NULL, PRIMARY KEY(userId))")
            execSQL("INSERT INTO documents VALUES ('b1', '{}', 0, 0)")
            execSQL("INSERT INTO users VALUES ('u1')")
            execSQL("INSERT INTO user_bookmark_join VALUES ('b1', 'u1', 1)")
            version = ArticlesDatabase.MULTI_ACCOUNT_DB_VERSION
            close()
        }
        val updated = ArticlesDatabase.getInstance(context)
        assertEquals(listOf("b1" to "u1"), updated.userBookmarkDao().all().map { it.docUid to it.uId })
    }

    /** Clearing one reader's opened history leaves another reader's opened article stored. */
    @Test
    fun clearingOpenedHistoryKeepsOtherUsersArticles() = runBlocking {
        db.documentDao().upsert("o1", JSONObject())
        db.documentDao().upsert("o2", JSONObject())
        db.userDao().insert("u1")
        db.userDao().insert("u2")
        db.userOpenedDao().upsert("o1", "u1")
        db.userOpenedDao().upsert("o2", "u2")

        // what OfflineManager.deleteOpenedDocumentsHistory("u1") launches
        updateOpenedStatus(OfflineManager.getInstance(ApplicationProvider.getApplicationContext()), "u1")

        assertNull(db.documentDao().getDocument("o1"))
        assertTrue("u2's opened article was deleted", db.documentDao().getDocument("o2") != null)
        assertEquals(listOf("o2" to "u2"), db.userOpenedDao().all().map { it.docUid to it.uId })
    }

    /** An image whose download fails leaves no stored path that the next start would map to a missing file. */
    @Test
    fun aFailedImageDownloadLeavesNoMediaPath() = runBlocking {
        db.documentDao().upsert("d1", JSONObject())
        val media = Media(JSONObject().put("uid", 7).put("type", "image"))
        val offline = OfflineManager.getInstance(ApplicationProvider.getApplicationContext())
        // nothing listens on port 1: the download fails
        MediaImageDownloader(offline, media, "small", false, "d1", "http://127.0.0.1:1/image.jpg").download()
        assertTrue(db.mediaDao().getAllMedia().isEmpty())
        assertTrue(db.documentMediaDao().all().isEmpty())
    }
}
