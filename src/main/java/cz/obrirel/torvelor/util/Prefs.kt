/*
 * Prefs is the app's store of settings, built on CnsPrefs under the "cz.obrirel.torvelor" name and
 * shared through a single instance made by getInstance. DevTools reads developer switches through
 * a CnsPreferenceDataStore bound to that same instance, with each key name taken from a string
 * resource. The companion holds the key constants and the helpers for two structured values.
 * Search history is kept as one JSON array string. Selected section ids are kept as a
 * space-separated string, and a one-time migration controlled by SECTION_REVISION runs before they
 * are read.
 */
package cz.obrirel.torvelor.util

import android.content.Context
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.prefs.CnsPreferenceDataStore
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.model.AuthorsSection
import cz.obrirel.torvelor.model.PodcastSection
import kotlin.jvm.JvmStatic
import org.json.JSONArray

class Prefs(context: Context) : CnsPrefs(context, "cz.obrirel.torvelor") {

    /**
     * Each getter looks up its key from string resources at the moment it is read. Every switch
     * defaults to false except profile visibility.
     */
    inner class DevTools : CnsPreferenceDataStore(this@Prefs) {

        fun unlockInSettings() {
            val key = context.getString(R.string.prefs_dev_tools_visible_in_profile)
            putBoolean(key, true)
        }

        val isDevToolsVisibleInProfile: Boolean
            get() {
                val key = context.getString(R.string.prefs_dev_tools_visible_in_profile)
                // If the key has never been written, the default comes from
                // TorvelorUtil.isDebugOrFirebase(). After unlockInSettings stores true, the getter
                // returns true whatever that default is.
                return getBoolean(key, TorvelorUtil.isDebugOrFirebase())
            }

        val isAllAdvertsForced: Boolean
            get() {
                val key = context.getString(R.string.prefs_all_adverts_forced)
                return getBoolean(key, false)
            }

        val isOutStreamForced: Boolean
            get() {
                val key = context.getString(R.string.prefs_out_stream_forced)
                return getBoolean(key, false)
            }

        val isAgeRestrictedContentEnabled: Boolean
            get() {
                val key = context.getString(R.string.prefs_age_restricted_content_enabled)
                return getBoolean(key, false)
            }

        val isAgeRestrictedContentForcedBlur: Boolean
            get() {
                val key = context.getString(R.string.prefs_age_restricted_content_forced_blur)
                return getBoolean(key, false)
            }

        val getAgeRestrictedContentForcedState: AgeRestrictDocumentState
            get() {
                val key = context.getString(R.string.prefs_age_restricted_content_forced_state)
                // The state is stored as a string. A missing or non-numeric value, such as "abc",
                // becomes -1 before it is passed to getByPrefsId.
                val id = getString(key, "-1")?.toIntOrNull() ?: -1
                return AgeRestrictDocumentState.getByPrefsId(id)
            }
    }

    companion object {

        const val ONBOARDING = "onboarding_2"
        const val OPEN_ON_DETAIL = "open_on_detail"
        const val OLDDBREMOVED = "old_db_removed"
        const val CNS_CLEANUP = "cns_cleanup"
        const val HOMEPAGE = "homepage"
        const val ARTICLES_READ = "articles_read"
        const val FEEDBACK_DLG = "feedback_open"
        const val SEARCHES = "searches"
        const val SECTION_SELECT = "section_select"
        const val SECTION_REVISION = "section_revision"
        const val DETAIL_ANIMATION_PLAYED = "detail_animation_played"
        const val TORVELOR_PODCAST_SPEED = "torvelor_podcast_speed"
        /**
         * Unlike its neighbours, this is a count and not a preference key.
         */
        const val MAX_SAVED_SEARCHES = 5
        const val FCM_TOKEN = "fcm_token"
        const val PODCAST_SCOPE_ADDED = "podcast_scope_added"

        const val FCM_GLOBAL_TOPIC_MIGRATION = "fcm_global_topic_migration"

        /**
         * Set once by getInstance from the application context, not the caller's context.
         */
        private var sharedInstance: Prefs? = null

        private fun readSelectedSectionIds(context: Context): List<Int> {
            // The stored format is ids joined by single spaces; for example "3 7 3" reads as [3,
            // 7]. An empty string gives an empty list, and any token that is not an integer throws
            // NumberFormatException.
            val array = getInstance(context).get(SECTION_SELECT, "")
            return if (array.isEmpty()) emptyList()
            else array.split(" ").map { it.trim().toInt() }.distinct()
        }

        /**
         * Each JSON element is turned into text with toString. An empty stored value gives an
         * empty list, while text that is not a JSON array makes the JSONArray constructor throw.
         */
        fun readSearchHistory(context: Context): MutableList<String> {
            val prefs = getInstance(context)
            val history = mutableListOf<String>()
            val historyArrayText = prefs.get(SEARCHES, "")
            if (historyArrayText.isNotEmpty()) {
                val json = JSONArray(historyArrayText)
                for (i in 0 until json.length()) {
                    history.add(json[i].toString())
                }
            }
            return history
        }

        /**
         * Replaces the stored history with queries exactly as given and in the same order, without
         * limiting how many are kept.
         */
        fun saveSearchHistory(context: Context, queries: List<String>) {
            val history = JSONArray()
            for (term in queries) {
                history.put(term)
            }
            val prefs = getInstance(context)
            prefs.put(SEARCHES, history.toString())
        }

        @JvmStatic
        fun getInstance(context: Context): Prefs {
            // Only the first call creates the instance. Later calls return that same object
            // whatever context they pass.
            if (sharedInstance == null) {
                sharedInstance =
                    Prefs(context.applicationContext)
            }
            return sharedInstance!!
        }

        /**
         * Gets the selected section IDs, taking care of
         * the migration if needed.
         */
        fun getSelectedSectionIds(context: Context): List<Int> {
            val prefs =
                getInstance(context)
            // A revision of 0, which is also the default when the key is absent, means the
            // migration has not run yet.
            var version = prefs.get(SECTION_REVISION, 0)
            if (version == 0) {
                // We need a migration
                val selected = readSelectedSectionIds(context).toMutableList()
                // Add the podcasts section if there were already some selected
                if (selected.size >= 1) {
                    // For example, a stored value of "4 9" becomes the podcast uid, then 4, then
                    // 9, then the author uid. An empty selection is left unchanged, but the
                    // revision is still raised below.
                    selected.add(0, PodcastSection.PODCAST_SECTION_UID)
                    selected.add(AuthorsSection.AUTHOR_SECTION_UID)
                    prefs.put(SECTION_SELECT, selected.joinToString(" "))
                }
                // Moving the revision from 0 to 1 makes the migration run only once.
                version++
                prefs.put(SECTION_REVISION, version)
            }
            // Reads the ids again so a just-migrated list is returned. distinct drops duplicates,
            // for example a podcast uid that was already present.
            return readSelectedSectionIds(context)
        }
    }
}
