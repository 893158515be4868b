/*
 * Authorization failure holding raw response text; SznExceptionTools builds it for 4xx status
 * bodies.
 */
package cz.obrirel.auth.exception

class SznRequestUnauthorized(message: String) : SznAuthorizationException(message)
