/*
 * Runs one-time migrations at app start. It clears stale preference keys and, when the articles
 * database asks for a documents reload, copies bookmarks into offline storage on an IO coroutine
 * while bookmark UI is flagged off. Without network, it registers itself with a
 * ConnectivityManager and retries from connectionEstablished; connectionLost cancels a running job
 * so a later connection can start it again.
 */
package cz.obrirel.torvelor.util

import android.app.Application
import android.content.Context
import android.util.Log
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.error.ConnectivityManager
import cz.obrirel.common.util.CommonUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One-shot util to be able to perform various migration code
 */
object TorvelorMigrationUtil : ConnectivityManager.IConnectivityManager {

  private val LOG_TAG = javaClass.simpleName
  @Volatile
  private var migrationRunning = false
  var migrationJob: Job? = null
  var connectivityManager: ConnectivityManager? = null
  var isBookmarkActivityEnabled = true

  fun startMigration(context: Context) {
    if (ArticlesDatabase.getInstance(context).isDocumentsReloadRequired(context)) {
      // Block bookmark UI during migration
      isBookmarkActivityEnabled = false

      if (connectivityManager == null) {
        // Only a weak reference is kept, so the connectivity callback does not keep the context
        // alive; connectionEstablished reads it to retry.
        contextRef = WeakReference(context)
        connectivityManager = ConnectivityManager(this).apply { registerCallback() }
      }

      // The lock and the volatile flag let at most one job start when app start and connectivity
      // callbacks race.
      synchronized(this) {
        if (!migrationRunning && CommonUtil.isNetworkAvailable(context)) {
          migrationRunning = true
          migrationJob = CoroutineScope(Dispatchers.IO).launch {
            Log.i(TorvelorMigrationUtil::class.java.simpleName, "Performing bookmarks migration")
            BookmarksOfflineHelper(context).storeBookmarks(
              BookmarksHelper(context).getBookmarksDocuments(context).reversed()
            )
          }
        }
      }
    }
  }

  fun maybeMigrate(application: Application) {
    val prefs = Prefs.getInstance(application)
    // Each flag defaults to true, so its cleanup runs once and is then marked done.
    if (prefs.get("cns_cleanup", true)) {
      prefs.remove("homepage")
      prefs.set("cns_cleanup", false)
    }

    startMigration(application)

    // Reset the stored FCM token once for the global topic migration
    val commonPrefs = Prefs.getInstance(application)
    if (commonPrefs.get("fcm_global_topic_migration", true)) {
      commonPrefs.remove("fcm_token")
      commonPrefs.set("fcm_global_topic_migration", false)
    }
  }

  // Connectivity manager
  override fun connectionEstablished() {
    contextRef.get()?.let { startMigration(it) }
  }

  override fun connectionLost() {
    migrationJob?.let {
      it.cancel()
      // Clearing the flag lets the next connectionEstablished start a fresh job.
      migrationRunning = false
      migrationJob = null
    }
  }

  private var contextRef: WeakReference<Context?> = WeakReference(null)
  override fun getContextRef(): WeakReference<Context?> = contextRef
}
