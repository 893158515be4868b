/*
 * Declares callbacks for a view being attached to and detached from its window.
 */
package cz.obrirel.ads.ui.recycler

interface IAdvertAttachableListener {

    fun onAdvertViewAttachedToWindow()

    fun onAdvertViewDetachedFromWindow()
}
