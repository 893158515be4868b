/*
 * Supplies age-restricted content settings to the shared document model. The feature is on if
 * either the developer tools or remote config enables it, while forced blur and the forced state
 * come only from developer tools.
 */
package cz.obrirel.torvelor.util

import android.content.Context
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.torvelor.remoteconfig.RemoteConfig

class TorvelorAgeRestrictedContentConfigProvider(val context: Context) : IAgeRestricted.AgeRestrictedConfigProvider() {

  override fun isEnabled() = TorvelorUtil.getDevTools(context).isAgeRestrictedContentEnabled || RemoteConfig.isAgeRestrictedContentEnabled()

  override fun isForcedDeprecatedBlur() = TorvelorUtil.getDevTools(context).isAgeRestrictedContentForcedBlur

  override fun getForcedState(): AgeRestrictDocumentState? = TorvelorUtil.getDevTools(context).getAgeRestrictedContentForcedState
}
