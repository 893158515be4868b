/*
 * Fields an offline copy reads: uid, title and last-update date.
 */
package cz.obrirel.cns.model

/**
 * A document that can be stored for offline reading.
 */
interface IDownloadable {
    val uid: Int
    val title: String?
    val dateOfLastUpdate: String?
}
