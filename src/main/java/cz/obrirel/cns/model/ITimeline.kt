/*
 * Shared shape of a paged document list, flagged when read from cache.
 */
package cz.obrirel.cns.model

/**
 * A list of documents that a timeline screen pages through.
 */
interface ITimeline {
    val id: String?
    val title: String?
    val documents: MutableList<DocumentDetail>
    val sectionId: String?
    var fromCache: Boolean
}
