// Stand-in for com.google.firebase:firebase-config (not served): the called members of FirebaseRemoteConfig.
// Values come from the XML defaults (setDefaultsAsync); there is no config server, so a fetch activates nothing new.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = ConcurrentHashMap<String, String>()
    private val activated = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArraySet<ConfigUpdateListener>()

    fun getBoolean(key: String): Boolean {
        val value = activated[key] ?: defaults[key] ?: return false
        // Only true, 1, yes and on, in any letter case, count as true here; Firebase also takes t
        // and y.
        return value.equals("true", ignoreCase = true) || value == "1" || value.equals("yes", ignoreCase = true) || value.equals("on", ignoreCase = true)
    }

    /** Reads a defaults map (`<defaultsMap><entry><key/><value/></entry></defaultsMap>`) from res/xml. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        var value: String? = null
        var tag: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text.trim()
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry" && key != null) defaults[key] = value ?: ""
                    if (parser.name == "entry") { key = null; value = null }
                    tag = null
                }
            }
            event = parser.next()
        }
        parser.close()
        return Tasks.forResult(null)
    }

    /** No config server is reachable: nothing is fetched, so nothing new is activated (result false). */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        // Kept but never called, since no update ever arrives; Firebase calls onUpdate as
        // real-time config changes come in.
        listeners.add(listener)
        return ConfigUpdateListenerRegistration { listeners.remove(listener) }
    }

    companion object {
        @Volatile
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: synchronized(this) {
                instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
            }
    }
}
