/*
 * Positions a text view beside its parent once per layout change. After the normal layout it reads
 * the parent's size and sets negative margins that push the view past the parent's start or end
 * edge. It then adds inward padding that moves the text back into view. The side comes from
 * WidgetUtils.gravityHorizontal; only START and END change anything, and only when the layout
 * params are margin params.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cz.obrirel.exo2.R

import kotlin.math.max

class Exo2SeekTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : TextView(context, attrs, defStyleAttrs, defStyleRes)
{

    /**
     * Holds the bounds from the latest changed layout; its aspect decides whether the extra
     * padding is doubled.
     */
    private val bound: Rect = Rect()

    init
    {
        context.obtainStyledAttributes(attrs, R.styleable.Exo2SeekTextView, defStyleAttrs, defStyleRes).apply {
            recycle()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int)
    {
        super.onLayout(changed, left, top, right, bottom)
        // Layout passes where size and position stayed the same are skipped, so margins and
        // padding are recomputed only after a real change.
        if (!changed) return
        bound.set(left, top, right, bottom)
        // Assumes the parent is a View. For example, a 1080x1920 parent gives horizontal = 1920 /
        // 2 = 960 and vertical = 960 / 2 = 480.
        val width = (parent as View).width
        val height = (parent as View).height
        val horizontal = max(width, height) / 2
        val vertical = (horizontal / 2)
        // The dimension is doubled when the view is at least as wide as it is tall. If it were
        // 84px, a wide view would get 168 and a start padding of 960 + 168 = 1128.
        val extra = resources.getDimensionPixelSize(R.dimen.exo2_32dp).let { if (bound.width() >= bound.height()) it * 2 else it }
        when (with(WidgetUtils) { this@Exo2SeekTextView.gravityHorizontal })
        {
            Gravity.START ->
            {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    gravityStart(this@Exo2SeekTextView, horizontal, extra, vertical, this)
                }
            }
            Gravity.END ->
            {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    gravityEnd(this@Exo2SeekTextView, horizontal, extra, vertical, this)
                }
            }
        }
    }

    companion object
    {
        private const val TAG = "Exo2SeekTextView"

        private fun gravityStart(view: Exo2SeekTextView, horizontal: Int, extra: Int, vertical: Int, params: ViewGroup.MarginLayoutParams)
        {
            // The negative start margin moves the view horizontal pixels past the parent's start
            // edge, and the negative top and bottom margins extend it vertical pixels above and
            // below; assigning layoutParams requests a new layout.
            params.marginStart = horizontal * -1
            params.bottomMargin = vertical * -1
            params.topMargin = vertical * -1
            view.layoutParams = params
            // The padding is horizontal plus extra, so the text sits extra pixels inside the
            // parent's start edge despite the negative margin.
            view.setPaddingRelative(horizontal + extra, 0, 0, 0)
        }

        private fun gravityEnd(view: Exo2SeekTextView, horizontal: Int, extra: Int, vertical: Int, params: ViewGroup.MarginLayoutParams)
        {
            // Mirrors gravityStart on the end side: the negative end margin moves the view
            // outward, and the end padding pulls the text back.
            params.marginEnd = horizontal * -1
            params.bottomMargin = vertical * -1
            params.topMargin = vertical * -1
            view.layoutParams = params
            view.setPaddingRelative(0, 0, horizontal + extra, 0)
        }
    }
}
