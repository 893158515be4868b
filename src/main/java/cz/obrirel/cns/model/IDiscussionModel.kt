/*
 * Exposes the id, title and slug of content's discussion.
 */
package cz.obrirel.cns.model

/**
 * Content that has a discussion.
 */
interface IDiscussionModel {
    val discussionId: Int
    val discussionTitle: String
    val discussionSlug: String?
}
