/*
 * Authorization failure whose message is the unrecognized JSON response text itself.
 */
package cz.obrirel.auth.exception

class SznUnknownJsonException(data: String) : SznAuthorizationException(data)
