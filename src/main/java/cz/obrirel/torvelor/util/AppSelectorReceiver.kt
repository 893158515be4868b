package cz.obrirel.torvelor.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import cz.obrirel.torvelor.stat.TorvelorStatUtil

/**
 * This is a dummy broadcast receiver that is called from AppSelector dialog when User has chosen
 * an app for sharing. We need this to be able to log some stats.
 */
class AppSelectorReceiver : BroadcastReceiver() {

  companion object {
    const val UID_KEY = "uid"
    const val TITLE_KEY = "title"
  }

  override fun onReceive(context: Context, intent: Intent) {
    // Without a chosen component there is nothing to report, so the broadcast is dropped silently.
    val component = intent.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName ?: return
    try {
      val appName = context.packageManager?.let {
        // Looking up a package that is no longer installed throws, which the catch below absorbs
        // so the share flow never crashes.
        it.getApplicationLabel(it.getApplicationInfo(component.packageName, PackageManager.GET_META_DATA))?.toString()
      }
      if (appName != null) {
        // A missing uid or title is sent as an empty string, so the stat hit still fires.
        val uid = intent.getStringExtra(UID_KEY)?.orEmpty() ?: ""
        val title = intent.getStringExtra(TITLE_KEY)?.orEmpty() ?: ""
        TorvelorStatUtil.hitShare(uid, title, appName)
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }
}
