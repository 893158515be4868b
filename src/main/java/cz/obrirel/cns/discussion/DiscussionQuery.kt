/*
 * GraphQL query for the comments count of the discussion matching "_URL".
 */
package cz.obrirel.cns.discussion

object DiscussionQuery {
    const val COUNT_QUERY: String = "query count {\n" +
            "   discussionSummary(canonicalString_in:[\"_URL\"]) {\n" +
            "    commentsCount\n" +
            "  }\n" +
            "}"
}
