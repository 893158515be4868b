/*
 * Fetches the default account from the user provider, which needs applicationContext cast to
 * Application.
 */
package app.user

import android.app.Application
import android.content.Context
import cz.obrirel.common.user.SznUserProvider

class LoadDefaultAccount(private val context: Context) {
    suspend operator fun invoke() = SznUserProvider.getInstance(context.applicationContext as Application).getDefaultAccount()
}
