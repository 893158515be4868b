/*
 * Abstract IOException base for the authorization failures, carrying only a message.
 */
package cz.obrirel.auth.exception

import java.io.IOException

abstract class SznAuthorizationException(
    errorMessage: String?
) : IOException(errorMessage) {
    companion object
}
