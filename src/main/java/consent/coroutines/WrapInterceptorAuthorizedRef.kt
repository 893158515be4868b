/*
 * Exposes isUserAuthorized, bound to this interceptor, as a suspend function reference.
 */
package consent.coroutines

import cz.obrirel.cmp.CmpWrapInterceptor

val CmpWrapInterceptor.authorizedRef: suspend () -> Boolean
    get() = this::isUserAuthorized
