/*
 * Calls storeDocument with null, null, false and null, and returns its result unchanged.
 */
package app.offline

import cz.obrirel.cns.offline.DocumentDownloader

suspend fun DocumentDownloader.downloadBody(): Any? =
        storeDocument(null, null, false, null)
