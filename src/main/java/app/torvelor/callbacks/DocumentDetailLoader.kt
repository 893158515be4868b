/*
 * Loads a document's detail from the local database, falls back to the activity's request, and
 * returns null for age-restricted detail.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.view.activity.TTSActivity
import org.json.JSONObject

class DocumentDetailLoader(

    val database: ArticlesDatabase,

    val document: Document,
    val activity: TTSActivity
    ) {

    suspend fun run(): TorvelorDocumentDetail? {

        // Looks the document up by its uid as a string; a stored entity with null json still
        // yields a detail built from null.
        var documentDetail = database.documentDao().getDocument(
                document.uid.toString())?.let { entity ->
            TorvelorDocumentDetail(entity.json?.let { JSONObject(it) })
        }

        if (documentDetail == null) {
            documentDetail = activity.requestDocumentDetail(document)
        }

        return if (documentDetail?.isAgeRestricted(activity) == true) null else documentDetail
    }
}
