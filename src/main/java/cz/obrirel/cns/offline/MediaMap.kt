/*
 * Process-wide map from a trimmed media id to the offline file path of that image. It is backed by
 * a ConcurrentHashMap, so downloads on other threads can write while readers look up paths, and
 * every key is built by CnsUtil.getMediaIdWithTrim.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.util.CnsUtil

import java.util.concurrent.ConcurrentHashMap

/**
 * Where the offline copies of images lie: file path by media id with trim ("uid_trim"), loaded
 * from the database at start and kept up to date by the downloads.
 */
object MediaMap {

    val mediaUris: MutableMap<String, String> = ConcurrentHashMap()

    fun getIdWithTrim(id: String, trim: String?): String = CnsUtil.getMediaIdWithTrim(id, trim)

    fun put(id: String, path: String, trim: String?) {
        mediaUris[getIdWithTrim(id, trim)] = path
    }

    /**
     * Forgets the media [id] in all its trims; an id that already carries its trim is removed alone.
     */
    fun remove(id: String) {
        // Matches the bare id and any key that begins with the id plus an underscore. For id "12",
        // "12" and "12_wide" are removed but "123" stays; removing through the key view also drops
        // the entries.
        mediaUris.keys.removeAll { it == id || it.startsWith(id + "_") }
    }

    fun removeWithTrim(idWithTrim: String) {
        mediaUris.remove(idWithTrim)
    }
}
