/*
 * Acts as a function that builds a new SznUserProvider from each Context it receives.
 */
package user.provider

import android.content.Context
import cz.obrirel.common.user.SznUserProvider

internal object SznUserProviderConstructor : (Context) -> SznUserProvider {
  override fun invoke(context: Context): SznUserProvider = SznUserProvider(context)
}
