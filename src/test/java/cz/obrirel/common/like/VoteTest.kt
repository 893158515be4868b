package cz.obrirel.common.like

import android.os.Parcel
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.like.model.Vote
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The like state read from the server and handed between screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VoteTest {

    @Test
    fun serverVoteIsReadAndSurvivesParcelling() {
        val up = Vote(JSONObject("""{"currentUserVote":"UP","upvoteCount":12}"""))
        assertEquals(CurrentVote.UP, up.currentVote)
        assertEquals(12, up.upvoteCount)
        // Anything but UP, or no vote at all, is no vote.
        assertEquals(CurrentVote.NONE, Vote(JSONObject("""{"currentUserVote":"DOWN"}""")).currentVote)
        assertEquals(CurrentVote.NONE, Vote(null as JSONObject?).currentVote)

        val parcel = Parcel.obtain()
        up.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Vote.createFromParcel(parcel)
        assertEquals(CurrentVote.UP, copy.currentVote)
        assertEquals(12, copy.upvoteCount)
    }
}
