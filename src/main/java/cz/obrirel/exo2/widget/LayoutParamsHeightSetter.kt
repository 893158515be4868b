/*
 * Writes its fixed height into any layout params passed in; it does not reapply them to a view or
 * request layout.
 */
package cz.obrirel.exo2.widget

import android.view.ViewGroup

internal class LayoutParamsHeightSetter(private val height: Int) : (ViewGroup.LayoutParams) -> Unit
{
    override fun invoke(layoutParams: ViewGroup.LayoutParams)
    {
        layoutParams.height = height
    }
}
