/*
 * Loads every kept row from the articles database and sorts the rows by save time, newest first.
 * Each row's stored JSON is then parsed into a Document, and rows with no JSON are dropped.
 */
package cz.obrirel.torvelor.util

import android.content.Context

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase

import org.json.JSONObject

/**
 * Reads the bookmarked articles that the database kept from its pre-Room form (only their JSON
 * survived the move), newest saved first.
 */
class BookmarksHelper(context: Context) {

    private val database = ArticlesDatabase.getInstance(context.applicationContext)

    suspend fun getBookmarksDocuments(context: Context): List<Document> =
        database.documentDao().getAllDocuments()
            .sortedByDescending { it.saveTime }
            .mapNotNull { entity -> entity.json?.let { Document(JSONObject(it)) } }
}
