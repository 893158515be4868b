/*
 * Exposes the layout resource id that an implementing class uses.
 */
package cz.obrirel.common.recycler.holder

import androidx.annotation.LayoutRes

interface Layoutable {
    @get:LayoutRes
    val layout: Int
}
