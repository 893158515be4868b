package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView

import cz.obrirel.exo2.R

import java.util.concurrent.atomic.AtomicInteger

/**
 * A TextView that draws the bgRef and fgRef drawables behind its text.
 *
 * The bgEdge and fgEdge dimensions set the size of the centered drawables.
 */
class Exo2BgFgFxTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "Exo2BgFgFxTextView"
    }

    /**
     * Atomic holders let edges be set from the public helper while onDraw reads them.
     */
    val bgEdge = AtomicInteger()
    val fgEdge = AtomicInteger()

    val bgDrawable: Drawable?
    val fgDrawable: Drawable?

    init {
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.Exo2BgFgFxTextView,
                defStyleAttr,
                defStyleRes
        ).apply {
            try {
                bgDrawable = getDrawable(R.styleable.Exo2BgFgFxTextView_bgRef)
                fgDrawable = getDrawable(R.styleable.Exo2BgFgFxTextView_fgRef)

                bgEdge.set(getDimensionPixelSize(R.styleable.Exo2BgFgFxTextView_bgEdge, 0))
                fgEdge.set(getDimensionPixelSize(R.styleable.Exo2BgFgFxTextView_fgEdge, 0))

                // Pushes the initial view state into the drawables, since the setters below only
                // run on later changes.
                handleState()
            } finally {
                recycle()
            }
        }
    }

    private fun handleState() {

        // Collects only the set states. The drawables get this array so selectors react to
        // activated, enabled and pressed without being the view background.
        val states = ArrayList<Int>().apply {
            if (isActivated) {
                add(android.R.attr.state_activated)
            }

            if (isEnabled) {
                add(android.R.attr.state_enabled)
            }

            if (isPressed) {
                add(android.R.attr.state_pressed)
            }
        }.toIntArray()

        fgDrawable?.state = states
        bgDrawable?.state = states
    }

    private fun setBgEdge(edge: Int) {
        bgEdge.set(edge)
    }

    /**
     * A resource id of 0 is ignored, which leaves the current edge unchanged.
     */
    private fun setBgEdgeDimen(@DimenRes dimen: Int) {
        if (dimen != 0)
            setBgEdge(resources.getDimensionPixelSize(dimen))
    }

    private fun setFgEdge(edge: Int) {
        fgEdge.set(edge)
    }

    private fun setFgEdgeDimen(@DimenRes dimen: Int) {
        if (dimen != 0)
            setFgEdge(resources.getDimensionPixelSize(dimen))
    }

    override fun onDraw(canvas: Canvas) {
        val w = this.width
        val h = this.height

        // Insets both drawables to centre a square of the edge size, using the width for the
        // horizontal inset and the height for the vertical one. For example, w 100 and edge 60
        // give a 20 inset and bounds 20..80. An edge of 0 insets by half of each dimension.
        val bgDl = (w - bgEdge.get()) / 2
        val bgDt = (h - bgEdge.get()) / 2
        // Insets are clamped to the view, so an edge larger than the view gives full bounds
        // instead of negative ones.
        val bgT = Math.max(0, bgDt)
        val bgL = Math.max(0, bgDl)
        val bgR = Math.min(w, w - bgDl)
        val bgB = Math.min(h, h - bgDt)
        bgDrawable?.setBounds(bgL, bgT, bgR, bgB)

        val fgDl = (w - fgEdge.get()) / 2
        val fgDt = (h - fgEdge.get()) / 2
        val fgT = Math.max(0, fgDt)
        val fgL = Math.max(0, fgDl)
        val fgR = Math.min(w, w - fgDl)
        val fgB = Math.min(h, h - fgDt)
        fgDrawable?.setBounds(fgL, fgT, fgR, fgB)

        canvas.save()

        // Take care of rendering the background __before__ foreground
        bgDrawable?.draw(canvas)

        // Then render the foreground drawable.
        fgDrawable?.draw(canvas)

        canvas.restore()
        super.onDraw(canvas)
    }

    /**
     * Each state setter re-syncs the drawable states after the framework updates the view.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        handleState()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        handleState()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        handleState()
    }

    /**
     * Helper to quickly call [setBgEdgeDimen] and [setFgEdgeDimen]
     * with one call, then invalidate().
     *
     * Note setting dimen to 0 will not do anything.
     */
    fun updateEdgesDimens(@DimenRes bgEdge: Int, @DimenRes fgEdge: Int) {

        if (bgEdge != 0)
            setBgEdgeDimen(bgEdge)

        if (fgEdge != 0)
            setFgEdgeDimen(fgEdge)

        invalidate()
    }
}
