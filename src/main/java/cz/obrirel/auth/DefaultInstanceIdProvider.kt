/*
 * Supplies a per-install instance id, resolved once in the constructor from private
 * SharedPreferences and then fixed for the object's lifetime.
 */
package cz.obrirel.auth

import android.content.Context

import java.util.UUID

/**
 * Default instance Id provider which stores instanceId to SharedPreferences.
 */
class DefaultInstanceIdProvider(context: Context) : IInstanceIdProvider {
    override val instanceId: String

    init {
        val prefs = context.getSharedPreferences(instanceIdPrefsName, Context.MODE_PRIVATE)
        val instanceIdFromPrefs = prefs.getString(defaultInstanceIdKey, null)

        val id: String = if (instanceIdFromPrefs == null) {
            // On first run a random UUID string is created and saved with apply(), which writes in
            // the background, so the id can be used before the save finishes.
            UUID.randomUUID().toString()
                .also { prefs.edit().putString(defaultInstanceIdKey, it).apply() }
        } else {
            instanceIdFromPrefs
        }

        instanceId = id
    }

    companion object {
        private const val instanceIdPrefsName = "instanceIdPreferences"
        private const val defaultInstanceIdKey = "defaultInstanceId"
    }
}
