/*
 * Adapts androidx PreferenceDataStore reads and writes onto a CnsPrefs instance, so a preference
 * screen can use it as its store. Each getter passes the key and default straight to prefs.get,
 * and each setter passes the key and value to prefs.put. Null defaults and null values are turned
 * into empty ones first.
 */
package cz.obrirel.cns.prefs

import androidx.preference.PreferenceDataStore
import cz.obrirel.common.util.CnsPrefs

/**
 * Base class for preference data stores
 */
abstract class CnsPreferenceDataStore(val prefs: CnsPrefs) : PreferenceDataStore() {

    override fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.get(key, defValue)

    /**
     * Numeric getters convert the lookup result with toFloat, toInt or toLong before returning it.
     */
    override fun getFloat(key: String, defValue: Float): Float = prefs.get(key, defValue).toFloat()

    override fun getInt(key: String, defValue: Int): Int = prefs.get(key, defValue).toInt()

    override fun getLong(key: String, defValue: Long): Long = prefs.get(key, defValue).toLong()

    /**
     * A null default becomes an empty string, so the lookup is never given null.
     */
    override fun getString(key: String, defValue: String?): String? = prefs.get(key, defValue ?: "")

    /**
     * A null default is replaced by a new empty LinkedHashSet before the lookup.
     */
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? = prefs.get(key, defValues ?: linkedSetOf())

    override fun putBoolean(key: String, value: Boolean) {
        prefs.put(key, value)
    }

    override fun putFloat(key: String, value: Float) {
        prefs.put(key, value)
    }

    override fun putInt(key: String, value: Int) {
        prefs.put(key, value)
    }

    override fun putLong(key: String, value: Long) {
        prefs.put(key, value)
    }

    override fun putString(key: String, value: String?) {
        // Null is stored as an empty string, so a later read cannot tell it apart from an
        // explicitly empty value.
        prefs.put(key, value ?: "")
    }

    override fun putStringSet(key: String, values: MutableSet<String>?) {
        prefs.put(key, values ?: linkedSetOf<String>())
    }
}
