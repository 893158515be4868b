/*
 * Only two values: no vote, or an upvote.
 */
package cz.obrirel.common.like.model

/** The user's vote on a likeable item; the names are the server's values. */
enum class CurrentVote {
    NONE,
    UP
}
