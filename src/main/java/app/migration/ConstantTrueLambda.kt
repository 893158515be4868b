/*
 * A suspending check that accepts any input and yields true on every call.
 */
package app.migration

internal val ConstantTrueLambda: suspend (Any?) -> Boolean = { true }
