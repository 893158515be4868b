/*
 * Exposes consent rows from the ConsentDatabase DAO through a ContentProvider. onCreate reads the
 * provider's own authority and builds the UriMatcher that every other method matches against.
 * While the matcher is null, match yields null and the unknown-URI branch runs. Insert, update and
 * delete notify the content resolver with a per-consent URI, which ConsentObserver turns into a
 * consent id. Query copies entities into a MatrixCursor whose columns follow CURSOR_CONSENT.
 */
package cz.obrirel.cmp.provider

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle

import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.db.ConsentEntity

class ConsentProvider : ContentProvider() {

    companion object {
        const val CONTENT_SCHEME = "content"
        const val CONSENTS_PATH = "consents"
        const val CONSENT_PATH = "consent"
        /**
         * Match codes: CONTENTS is the bare consents path, CONTENT is the bare consent path, and
         * CONTENT_QUERY_DELETE is either path followed by one id segment.
         */
        const val CONTENTS = 1
        const val CONTENT = 2
        const val CONTENT_QUERY_DELETE = 3
    }

    private var authority: String? = null
    private var uriMatcher: UriMatcher? = null

    /**
     * Column order for every cursor row. asCursor adds its values in this same order, with _LOCK
     * stored as 1 or 0.
     */
    internal val CURSOR_CONSENT = arrayOf(
            "_ID",
            "_TYPE",
            "_RAW",
            "_RAW_ITEMS",
            "_LOCK"
    )

    override fun onCreate(): Boolean {
        // Returns false when there is no context, which leaves authority and uriMatcher null.
        context?.let { ctx ->
            authority = ctx.packageManager
                    .getProviderInfo(ComponentName(ctx, ConsentProvider::class.java.name), 0)
                    .authority
            // If the provider info carries no authority, the matcher stays null.
            authority?.let { auth ->
                uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
                    addURI(auth, CONSENTS_PATH, CONTENTS)
                    addURI(auth, CONSENT_PATH, CONTENT)
                    // The * wildcard matches exactly one segment, so consent/abc matches but
                    // consent/a/b does not.
                    addURI(auth, "$CONSENT_PATH/*", CONTENT_QUERY_DELETE)
                    addURI(auth, "$CONSENTS_PATH/*", CONTENT_QUERY_DELETE)
                }
            }
            return true
        }
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        context?.let { ctx ->
            if (values == null) {
                return null
            }
            // Only the consents collection URI accepts inserts. The entity's id, not the URI,
            // decides the new row's path.
            return when (uriMatcher?.match(uri)) {
                CONTENTS -> {
                    val dao = ConsentDatabase.getInstance(ctx).consentDao()
                    val entity = ConsentEntity.fromContentValues(values)
                    entity?.let {
                        val rowId = dao.insert(it)
                        // Any rowId other than -1 returns the request URI plus the entity id, such
                        // as consents/abc, and notifies observers on it. A rowId of -1 returns
                        // consents/-1 and sends no notification.
                        return if (rowId != -1L) {
                            uri.buildUpon().appendEncodedPath(it.id).build()
                                    .also { consentUri -> context?.contentResolver?.notifyChange(consentUri, null) }
                        } else {
                            ContentUris.withAppendedId(uri, rowId)
                        }
                    }
                    // Reached when fromContentValues cannot build an entity from the values.
                    return null
                }

                CONTENT -> throw IllegalArgumentException("Invalid URI, cannot insert with ID: $uri")
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
        }
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // Only the bare consent URI updates, and the row to change is picked by the id inside the
        // values.
        return when (uriMatcher?.match(uri)) {
            CONTENTS -> throw IllegalArgumentException("Invalid URI, cannot update without ID${uri}")
            CONTENT -> {
                context?.let { ctx ->
                    if (values == null) {
                        return 0
                    }
                    val dao = ConsentDatabase.getInstance(ctx).consentDao()
                    val entity = ConsentEntity.fromContentValues(values) ?: return 0
                    val updated = dao.update(entity)
                    // The notification goes to the request URI plus the entity id, such as
                    // consent/abc, even when updated is 0.
                    uri.buildUpon().appendEncodedPath(entity.id).build()
                            .also { consentUri -> ctx.contentResolver.notifyChange(consentUri, null) }
                    return updated
                }
                return 0
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return when (uriMatcher?.match(uri)) {
            // Deletes by the last path segment, so consents/abc and consent/abc both delete id
            // abc. Observers are notified on the request URI itself, even when nothing was
            // deleted.
            CONTENT_QUERY_DELETE -> {
                context?.let { ctx ->
                    val dao = ConsentDatabase.getInstance(ctx).consentDao()
                    val segment = uri.lastPathSegment ?: return 0
                    val deletedCount = dao.delete(segment)
                    ctx.contentResolver.notifyChange(uri, null)
                    return deletedCount
                }
                return 0
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }

    }

    override fun getType(uri: Uri): String? {
        // Reads the authority from the package manager on every call. It returns null when there
        // is no context or no authority.
        return context?.let { ctx ->
            val info = ctx.packageManager.getProviderInfo(ComponentName(ctx, ConsentProvider::class.java.name), 0)
            val authority = info.authority ?: return null
            // Collection URIs get a dir type, and single or id URIs get an item type, such as
            // vnd.android.cursor.item/<authority>.consent.
            val type: String = when (uriMatcher?.match(uri)) {
                CONTENTS -> "vnd.android.cursor.dir/$authority.consents"
                CONTENT, CONTENT_QUERY_DELETE -> "vnd.android.cursor.item/$authority.consent"
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
            return type
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        context?.let { ctx ->
            val dao = ConsentDatabase.getInstance(ctx).consentDao()

            // The collection URI returns every row, and an id URI returns zero or one row. The
            // bare consent URI throws here.
            val entity: List<ConsentEntity?>? = when (uriMatcher?.match(uri)) {
                CONTENTS -> dao.getAll()
                CONTENT_QUERY_DELETE -> {
                    // Index 1 is the id, because a matched id URI has exactly two segments, such
                    // as [consents, abc].
                    val segment = uri.pathSegments[1]
                    if (dao.getConsent(segment) == null) emptyList() else listOf(dao.getConsent(segment))
                }
                else -> throw IllegalArgumentException("Unknown URI: $uri")
            }
            val cursor = ConsentEntityCursor(CURSOR_CONSENT)
            // Null entries and a null list are skipped, which leaves an empty cursor that has only
            // the column names.
            entity?.forEach { it?.asCursor(cursor) }
            return cursor

        }
        return null
    }

    /**
     * Uses the same keys as CURSOR_CONSENT, but puts lock as a Boolean rather than 1 or 0.
     */
    fun ConsentEntity.asContentValues(): ContentValues {
        val values = ContentValues()
        values.put("_ID", id)
        values.put("_TYPE", type)
        values.put("_RAW", raw)
        values.put("_RAW_ITEMS", rawItems)
        values.put("_LOCK", lock)
        return values
    }

    /**
     * Appends one row to the given cursor and returns that same cursor, so repeated calls build a
     * multi-row result.
     */
    fun ConsentEntity.asCursor(cursor: MatrixCursor = ConsentEntityCursor(CURSOR_CONSENT)): Cursor {
        cursor.addRow(
                arrayOf(
                        id,
                        type,
                        raw,
                        rawItems,
                        if (lock) 1 else 0
                )
        )
        return cursor
    }

    /**
     * Keeps one Bundle per cursor, so changes made to the returned extras stay on that cursor.
     */
    internal class ConsentEntityCursor(columnNames: Array<String>) : MatrixCursor(columnNames) {

        private val extras = Bundle()

        override fun getExtras(): Bundle {
            return extras
        }
    }
}
