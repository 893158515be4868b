/*
 * A Material TabLayout that styles its own tabs. The tab added at position 0 gets a search icon
 * and a posted MainActivityPostTask. Every tab's TextView children use sans-serif-medium, and the
 * layout registers itself as its own selection listener to switch those labels between bold and
 * normal.
 */
package cz.obrirel.torvelor.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.torvelor.callbacks.MainActivityPostTask
import com.google.android.material.tabs.TabLayout
import cz.obrirel.common.util.kexts.children
import cz.obrirel.torvelor.R

class TabIconLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {

    companion object {
        const val DEFAULT_TAB_POSITION = 0
    }

    init {
        addOnTabSelectedListener(this)
    }

    /**
     * The position check uses the index passed in, so whichever tab is inserted at index 0 gets
     * the icon, not just the first tab added. The !! throws if the search drawable cannot be
     * loaded.
     */
    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        if(position == DEFAULT_TAB_POSITION) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_search)!!
            // Wrapping through DrawableCompat lets the icon be tinted on older API levels.
            val wrapped = DrawableCompat.wrap(drawable)

            tab.icon = wrapped

            // The task is posted to the tab's view, so it runs on a later message-loop pass rather
            // than inside addTab.
            tab.view.post(
                MainActivityPostTask(
                    this,
                    tab,
                    2
                )
            )
        }

        // Label text is styled after the tab has been added. Tabs start with normal weight, and
        // only a later selection makes them bold.
        super.addTab(tab, position, setSelected)

        val tabbedView = tab.view
        tabbedView.children.filterIsInstance(TextView::class.java).forEach {
            val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            it.typeface = typeface
        }
    }

    /**
     * Scrolling waits for the next global layout so that tab widths are measured. The listener
     * removes itself first, so it fires only once per call.
     */
    fun moveToTab(tab: Int) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                // setScrollPosition moves the indicator and scroll offset without selecting the
                // tab, so onTabSelected is not triggered here.
                setScrollPosition(tab, 0f, true)
            }
        })
    }

    override fun onTabReselected(tab: Tab?) {}

    override fun onTabSelected(tab: Tab?) {
        tab?.view?.children?.filterIsInstance(TextView::class.java)?.forEach {
            val typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
            it.typeface = typeface
        }
    }

    override fun onTabUnselected(tab: Tab?) {
        tab?.view?.children?.filterIsInstance(TextView::class.java)?.forEach {
            val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            it.typeface = typeface
        }
    }
}
