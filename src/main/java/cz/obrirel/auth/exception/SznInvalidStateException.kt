/*
 * Checked exception for an invalid state, carrying an optional message.
 */
package cz.obrirel.auth.exception

class SznInvalidStateException(
    message: String?
) : Exception(message)
