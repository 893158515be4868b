package cz.obrirel.auth

import cz.obrirel.auth.exception.SznInvalidStateException

/**
 * Logging interface for logging part of authorization process. You should implement this to handle your logging
 * of SznAuth logic.
 */
interface ISznAuthorizationLogger {
    /**
     * Passes on any type of Throwable which occurred in an account authorization process of SznLib.
     * @param t throwable which occurred in an authorization process of SznLib
     */
    fun logError(t: Throwable)

    /**
     * Passes on [SznInvalidStateException] which occurred in an authorization process of SznLib.
     * @param e exception which describes the invalid state which occurred while performing account authorization
     */
    fun logInvalidState(e: SznInvalidStateException)
}
