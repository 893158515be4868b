/*
 * Shared no-argument predicate that returns false on every call.
 */
package cz.obrirel.cns.video

val AlwaysFalse: () -> Boolean = { false }
