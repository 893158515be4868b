/*
 * Attaches a Media3 player to a view tree and supplies bitmap, drawable, gravity and color helpers
 * for widgets. The view-level with() dispatches on view type: a PlayerView receives the player
 * directly, a PlayerWidget exposes its player and debug views, and any other view is searched by
 * id. Afterwards a debug TextView is bound to a DebugTextViewHelper that is stored as a tag on
 * that view. Drawables can be turned into bitmaps, and applyMask can then cut one bitmap with
 * another's alpha. The gravity helpers reduce a TextView's gravity to start, center or end.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper
import androidx.media3.ui.PlayerView

import cz.obrirel.exo2.R
import cz.obrirel.exo2.iface.PlayerWidget

import kotlin.jvm.JvmStatic

object WidgetUtils {

    private const val FF: Int = 0xFF
    private const val HUNDRED: Int = 100

    private const val FF_FLOAT = FF.toFloat()
    private const val HUNDRED_FLOAT = HUNDRED.toFloat()

    private const val Z: Float = 0f

    @JvmStatic
    fun with(view: View?, player: Player?) {
        if (view == null) return

        when {
            // A PlayerView is matched before the PlayerWidget and id-lookup branches; a null
            // player is passed on, so the found PlayerView is cleared.
            view is PlayerView -> with(view, player)
            view is PlayerWidget -> with(view as PlayerWidget, player)
            else -> view.findViewById<PlayerView?>(R.id.exo2_player_view)?.let { with(it, player) }
        }

        val debugView = when {
            view is TextView -> view
            else -> view.findViewById<TextView?>(R.id.exo2_debug_view)
        }

        debugTextViewHelper(debugView, player)
    }

    @JvmStatic
    fun debugTextViewHelper(view: TextView?, player: Player?) {
        // Any Player that is not an ExoPlayer becomes null here, so the overload below returns
        // without binding a helper.
        debugTextViewHelper(view, player as? ExoPlayer)
    }

    @JvmStatic
    fun debugTextViewHelper(view: TextView?, player: ExoPlayer?) {
        if (player == null) return
        if (view == null) return

        // The helper is kept on the view, so a later binding stops the previous one first.
        (view.getTag(R.id.exo2_debug_view) as? DebugTextViewHelper)?.stop()
        val helper = DebugTextViewHelper(player, view)
        view.setTag(R.id.exo2_debug_view, helper)
        helper.start()
    }

    @JvmStatic
    fun with(view: PlayerView, player: Player?) = view.setPlayer(player)

    @JvmStatic
    fun with(view: PlayerWidget?, player: Player?) {
        (view?.playerView as? PlayerView)?.let { with(it, player) }

        debugTextViewHelper(view?.debugView, player)
    }

    /**
     * Draws `mask` and uses as a mask to `layer` bitmap
     *
     * @return masked bitmap
     */
    @JvmStatic
    fun applyMask(mask: Bitmap, layer: Bitmap): Bitmap {
        // The result takes the mask's size. The layer is drawn at the origin, and any part of it
        // outside the mask's area is clipped.
        val working = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(working)

        val paintRound = Paint(
            Paint.ANTI_ALIAS_FLAG)
        // DST_IN keeps the layer's pixels scaled by the mask's alpha: where the mask's alpha is 0
        // the result is transparent, and where it is 255 the layer shows unchanged.
        paintRound.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        canvas.drawBitmap(layer, 0f, 0f, null)
        canvas.drawBitmap(mask, 0f, 0f, paintRound)

        return working
    }

    /**
     * Returns drawable or throws exception
     */
    @JvmStatic
    fun drawableOrEx(context: Context, @DrawableRes drawable: Int): Drawable =
        ContextCompat.getDrawable(context, drawable) ?: throw IllegalStateException()

    /**
     * Converts [Drawable] to [Bitmap], maintaining width/height ratio
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            // Callers get the drawable's own backing bitmap here rather than a newly drawn one.
            return drawable.bitmap
        }

        // bounds.right and bounds.bottom are used instead of the bounds' width and height so that
        // offset bounds still fit. For example, with no intrinsic width and bounds spanning 10 to
        // 40, the bitmap is 40 wide.
        val bounds: Rect = drawable.bounds

        // Single color bitmap will be created of 1x1 pixel
        val width = when {
            drawable.intrinsicWidth > 0 -> drawable.intrinsicWidth
            bounds.right > 0 -> bounds.right
            else -> 1
        }
        val height = when {
            drawable.intrinsicHeight > 0 -> drawable.intrinsicHeight
            bounds.bottom > 0 -> bounds.bottom
            else -> 1
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Draws within the drawable's current bounds, or the whole bitmap when those are empty;
        // offset bounds may leave the bitmap partly transparent.
        val oldBounds = drawable.copyBounds()
        if (oldBounds.isEmpty) drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        // Restoring the bounds leaves the caller's drawable positioned as before.
        drawable.bounds = oldBounds
        return bitmap
    }

    @JvmStatic
    fun <T : View> findViewOrEx(view: View, @IdRes id: Int): T =
        view.findViewById<View>(id) as? T ?: throw IllegalArgumentException("View not found.")

    @GravityHorizontal
    @JvmStatic
    private fun gravityHorizontalSolver(gravity: Int, layoutDirection: Int): Int {
        // START and END are resolved against the layout direction first. In RTL, START becomes
        // RIGHT and is reported as END. A gravity of LEFT, or one with no horizontal bits, falls
        // to START.
        val absoluteGravity: Int = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        return when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> Gravity.CENTER_HORIZONTAL
            Gravity.RIGHT, Gravity.END -> Gravity.END
            else -> Gravity.START
        }
    }

    /**
     * Restricts annotated ints to the three values that gravityHorizontalSolver can return.
     */
    @IntDef(Gravity.CENTER_HORIZONTAL, Gravity.START, Gravity.END)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class GravityHorizontal

    /**
     * Returns [GravityHorizontal]
     */
    @GravityHorizontal
    @JvmStatic
    val TextView.gravityHorizontal: Int
        get() = gravityHorizontalSolver(gravity, layoutDirection)

    /**
     * Returns human readable [Gravity]
     */
    @JvmStatic
    val TextView.gravityToString: CharSequence
        get() {
            val builder = StringBuilder()
            when (gravityHorizontal) {
                Gravity.START -> builder.append("Gravity.START ")
                Gravity.CENTER_HORIZONTAL -> builder.append("Gravity.CENTER_HORIZONTAL ")
                Gravity.END -> builder.append("Gravity.END ")
            }

            // A value with no vertical bits, or FILL_VERTICAL, falls to the else branch and is
            // also reported as TOP.
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> builder.append("Gravity.TOP")
                Gravity.CENTER_VERTICAL -> builder.append("Gravity.CENTER_VERTICAL")
                Gravity.BOTTOM -> builder.append("Gravity.BOTTOM")
                else -> builder.append("Gravity.TOP")
            }

            return builder
        }

    /**
     * Scales a percentage to the 0..255 channel range with truncation: 50 gives 127 and 100 gives
     * 255. Inputs are not clamped, so 120 gives 306.
     */
    @JvmStatic
    fun relativeColor(percent: Int) = (percent * (FF_FLOAT / HUNDRED_FLOAT)).toInt()

    /**
     * Moves the player only when both widgets host a PlayerView; otherwise nothing is switched.
     */
    @JvmStatic
    fun switchWith(oldView: PlayerWidget?, newView: PlayerWidget?, player: Player) {
        (oldView?.playerView as? PlayerView)?.let { oldPlayerView ->
            (newView?.playerView as? PlayerView)?.also { newPlayerView ->
                PlayerView.switchTargetView(player, oldPlayerView, newPlayerView)
            }
        }
    }

    interface IRatio {
        fun getRatio(): Float
    }

    /**
     * Contract for widgets that take a current value together with its maximum.
     */
    interface WithProgress {
        fun setProgress(current: Long, max: Long)
    }

    interface WithText {
        fun setText(text: CharSequence)
        fun setTextSize(unit: Int, textSize: Float)
    }
}
