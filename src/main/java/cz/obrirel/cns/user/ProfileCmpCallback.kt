package cz.obrirel.cns.user

import androidx.lifecycle.lifecycleScope
import cz.obrirel.cmp.model.Consent
import cz.obrirel.common.user.model.SznUserProfile
import kotlinx.coroutines.launch

/**
 * Used as a plain function type, so it can be passed wherever a profile callback is expected.
 */
class ProfileCmpCallback(private val activity: ICmpActivity) :
  (SznUserProfile?) -> Unit {
  override fun invoke(profile: SznUserProfile?) {
    // Without a profile the CMP is only shown for an available SID that the consent is not bound to yet
    if (profile == null) {
      val consent = activity.userConsent
      if (consent?.type == Consent.ConsentType.SID || activity.userSID != UserSID.AVAILABLE) {
        return
      }
    }
    // Launched in the activity scope, so the CMP check stops if the activity is destroyed.
    activity.userActivity.lifecycleScope.launch {
      activity.maybeShowCmp()
    }
  }
}
