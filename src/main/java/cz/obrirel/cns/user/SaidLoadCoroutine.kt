package cz.obrirel.cns.user

import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.stats.SznStats

// Passes the user's id and SAID on to the stats
suspend fun IUserActivity.saidLoadCoroutine(user: SznUserProfile?) {
  if (user != null) {
    // The id is set before the SAID lookup, so it is present even if that lookup fails.
    SznStats.rusId = user.getUserId().toLong()
    val result = accountManager.obtainSaid(user.user)
    // A failed lookup stores null and clears any earlier SAID.
    SznStats.said = result.getOrNull()
  }
}
