/*
 * Holds the GraphQL texts for the like requests: a vote lookup over a list of URLs, a vote
 * mutation and a feed posts query.
 */
package cz.obrirel.common.like

object LikeQuery {

    /**
     * LikeQueryRequest swaps the single * for the quoted URLs, one per line; any other * added to
     * this text would be swapped too.
     */
    const val LIKE_QUERY = """query {
  session {
    userId
  }
  votes(
    urls: [
*    ]
  ) {
    upvoteCount
    currentUserVote
  }
}"""

    /**
     * Takes $url and $state as variables; the backslash keeps Kotlin from reading them as string
     * templates.
     */
    const val LIKE_MUTATION =
        "mutation vote(\$url: ID!, \$state: Vote!) {\n  vote(url: \$url, state: \$state) {\n    currentUserVote\n    upvoteCount\n  }\n}"

    const val FEED_POSTS =
        "query GetOtherPosts(\$limit: Int, \$cursor: PostsCursor) {\n    posts(recommendType:hpfeed, limit:\$limit, cursor:\$cursor) {\n        cursor\n        abVariant\n        requestId\n        items {\n            id\n            title\n            alg\n            description\n            link\n            postImage {\n                url\n            }\n            meta {\n                like {\n                    currentUser\n                    total\n                }\n            }\n            source {\n                site {\n                    title\n                    homepageURL\n                    iconURL\n                    isSeznam\n                }\n            }\n        }\n    }\n}"
}
