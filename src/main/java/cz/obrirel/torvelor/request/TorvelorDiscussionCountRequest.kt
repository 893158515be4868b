/*
 * Counts the comments of one article through the shared discussion request. The discussion is
 * keyed by the address built from the article id, and the build's site is the domain.
 */
package cz.obrirel.torvelor.request

import android.content.Context

import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.torvelor.BuildConfig
import cz.obrirel.torvelor.util.TorvelorUtil

/**
 * Number of comments in the discussion of the article [docId]; the discussion is keyed by the
 * article's canonical address, as DiscussionActivity opens it.
 */
class TorvelorDiscussionCountRequest(context: Context, docId: String) :
    DiscussionCountRequest(context, TorvelorUtil.getCanonicalForDiscussion(docId)) {

    override fun getDomain(): String = BuildConfig.SITE
}
