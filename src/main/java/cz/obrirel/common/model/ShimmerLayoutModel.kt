/*
 * Holds one immutable Int layout value and has no behavior.
 */
package cz.obrirel.common.model

class ShimmerLayoutModel(
        val layout: Int
)
