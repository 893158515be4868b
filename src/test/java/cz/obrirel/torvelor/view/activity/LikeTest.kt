/*
 * Opens an article, waits for the likes count from the stub, and taps the thumb logged out, which
 * shows a bottom sheet with a login button. After logging in through the sign-in stub, the vote
 * appears in the stub's vote set for the article's URL and the count rises by one. A second tap
 * removes both the vote and the selected state. Each tap is preceded by a half-second sleep.
 */
package cz.obrirel.torvelor.view.activity

import cz.obrirel.torvelor.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An opened article shows its likes count; a tap on the thumb asks a logged-out reader to
 * log in; once logged in, the vote is cast on the likes server (three votes become four) and the
 * bar shows the count; a second tap takes the vote back.
 */
@RunWith(RobolectricTestRunner::class)
class LikeTest {

    @get:Rule
    val app = AppStart()

    @Test
    fun aLoggedInTapTogglesTheVoteAndTheCount() {
        val detail = app.openFromHome("Zastupitelé schválili rozpočet města")
        // The stub's live set of voter ids for the article's address. getValue throws if the stub
        // knows no such article.
        val votes = app.services.votes.getValue("https://www.site.example/clanek/rozpocet-mesta-101")
        app.idleUntil { detail.binding.detailLikeCount.text.toString() == "3" }
        assertEquals("3", detail.binding.detailLikeCount.text.toString())
        Thread.sleep(500) // the thumb takes a tap half a second after it was set up or last tapped
        AppStart.tap(detail.binding.detailLike)
        app.idleUntil { detail.bottomSheetDialog?.isShowing == true }
        AppStart.tap(detail.bottomSheetDialog!!.findViewById(cz.obrirel.torvelor.R.id.login)!!)
        app.logIn(detail, "jana.dvorakova@posta.example", "jaro2024")
        app.idleUntil { detail.binding.detailLikeCount.text.toString() == "4" }
        // "501" is the voter id the stub records for the account that just logged in.
        assertTrue(votes.contains("501"))
        // The thumb's selected state marks the reader's own vote.
        assertTrue(detail.binding.detailLike.isSelected)

        Thread.sleep(500)
        AppStart.tap(detail.binding.detailLike)
        app.idleUntil { detail.binding.detailLikeCount.text.toString() == "3" }
        assertFalse(votes.contains("501"))
        assertEquals("3", detail.binding.detailLikeCount.text.toString())
        assertFalse(detail.binding.detailLike.isSelected)
    }
}
