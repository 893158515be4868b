/*
 * Unchecked exception signalling a token storage failure, with an optional message.
 */
package cz.obrirel.auth.exception

class SznTokenStorageException(message: String?) : RuntimeException(message)
