/*
 * Subclasses the Material hide-on-scroll behavior without changing it.
 */
package cz.obrirel.torvelor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

/**
 * Hides the article's bottom bar on scroll down and shows it on scroll up; DetailActivity also
 * slides it in and out itself at the top and the end of an article.
 */
class CustomHideBottomViewOnScrollBehavior<V : View> : HideBottomViewOnScrollBehavior<V> {
    constructor() : super()
    /**
     * CoordinatorLayout needs this constructor to create the behavior when a layout names it in
     * XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
