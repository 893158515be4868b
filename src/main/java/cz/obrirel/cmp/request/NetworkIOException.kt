/*
 * IOException subtype for network failures, forwarding message and cause to IOException.
 */
package cz.obrirel.cmp.request

import java.io.IOException

class NetworkIOException: IOException {
    constructor(message: String): super(message)
    constructor(message: String, cause: Throwable): super(message, cause)
    constructor(cause: Throwable): super(cause)
    constructor(): super()
}
