/*
 * Casts a vote for one poll answer by POSTing to the backend and reports success as a single true;
 * subclasses can reach the protected poll and answer.
 */
package cz.obrirel.cns.request

import android.content.Context
import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

open class PostPollVoteRequest(context: Context,
                               protected val poll: PollMolecule,
                               protected val answer: Answer) : BaseAuthRequest<Boolean>(context) {

    override fun createRequest(): Request {
        // empty form body, a POST request needs a body
        val formBody = FormBody.Builder().build()

        return Request.Builder()
                .url("$backend/polls/${poll.id}/votes/${answer.id}")
                .post(formBody)
                .build()
    }

    /**
     * The response is not read; a null or non-null reply alike emits true.
     */
    override fun handleResponse(response: JSONObject?): Flow<Boolean> = flowOf(true)

}
