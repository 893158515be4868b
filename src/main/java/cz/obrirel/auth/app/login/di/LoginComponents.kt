/*
 * Resolves the login screen's dependencies from a context. The back key handler and the view model
 * can only come from a SznAccountActivity host; any other context makes them throw a
 * RuntimeException.
 */
package cz.obrirel.auth.app.login.di

import android.content.Context
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.IBackKeyHandler
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.login.viewmodel.ILoginViewModel
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.dimodule.ActivityComponents

internal class LoginComponents {

    fun provideBackKeyHandler(context: Context): IBackKeyHandler {
        if (context !is SznAccountActivity) throw RuntimeException("Back key handler is not set!")
        return context as IBackKeyHandler
    }

    fun provideLoginViewModel(context: Context): ILoginViewModel {
        if (context !is SznAccountActivity) throw RuntimeException("Login only works via SznAccountActivity!")
        return context.loginViewModel
    }

    fun provideWebUrlHandler(context: Context): IWebUrlHandler {
        // A handler set globally on SznAccountManager takes priority; otherwise ActivityComponents
        // supplies one.
        return SznAccountManager.webUrlHandler ?: ActivityComponents.provideWebUrlHandler(context)
    }
}
