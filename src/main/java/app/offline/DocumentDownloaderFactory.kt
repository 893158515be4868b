/*
 * Holds one shared factory whose lambda builds a new DocumentDownloader for each Context passed
 * in.
 */
package app.offline

import android.content.Context

import cz.obrirel.cns.offline.DocumentDownloader

class DocumentDownloaderFactory {

    companion object {
        val shared = DocumentDownloaderFactory()
    }

    val factory = { context: Context ->
        DocumentDownloader(context)
    }
}
