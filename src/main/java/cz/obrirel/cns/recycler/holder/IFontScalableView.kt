/*
 * Keeps a view's text in step with the app font scale published by `FontManager`. `attached`
 * registers an observer tied to `owner`, and `detached` removes it. Each emitted `FontScale`
 * rescales the root view: a WebView through its default font size, a TextView through its text
 * size, and a ViewGroup by recursing into its children. Because each change is applied relative to
 * `lastScale`, which the observer updates after applying, a new scale replaces the previous factor
 * rather than stacking on it.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cz.obrirel.cns.util.FontManager
import cz.obrirel.cns.util.FontManager.FontScale
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setLpwidth
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

interface IFontScalableView {
    val owner:WeakReference<LifecycleOwner>
    var observer: Observer<FontScale>?
    var lastScale: FontScale?

    var limitMaximumTextScale: Float
    var limitMinimumTextScale: Float

    /**
     * Nothing happens if the owner has been collected. Each call builds a fresh observer and
     * overwrites the `observer` field.
     */
    fun attached(){
        owner.get()?.let {
            FontManager.getInstance(getRootView().context).apply {
                lifecycleOwner = it;
                createObserver()?.let { observer ->
                    addObs(observer, it)
                }
            }
        }
    }

    fun createObserver(): Observer<FontScale>? {
        observer = Observer<FontScale> {
            fontChange(getRootView(), it)
            // Recorded after `fontChange` runs, so during that call `lastScale` still holds the
            // previous scale.
            lastScale = it
        }

        return observer
    }

    /**
     * The observer can only be removed while the owner is still reachable; the field itself is
     * left set.
     */
    fun detached(){
        owner.get()?.let {
            FontManager.getInstance(getRootView().context).apply {
                observer?.let { obs -> delObs(obs) }
            }
        }
    }

    fun getRootView(): View

    fun fontChange(v: View, scale: FontScale) {
        try{
            val systemScale = v.context.resources.configuration.fontScale

            // The limits are clamped into the span from the first to the last `FontScaleEnum`
            // value on every change.
            val scaleRange = FontManager.FontScaleEnum.values().first().scale.rangeTo(FontManager.FontScaleEnum.values().last().scale)
            limitMaximumTextScale=limitMaximumTextScale.coerceIn(scaleRange)
            limitMinimumTextScale=limitMinimumTextScale.coerceIn(scaleRange)

            if (v is WebView){
                // Factor is app scale over system scale, clamped, then divided by the previous
                // factor. Example: system 1.0, previous 1.0, new 1.3 → 1.3, so a default size of
                // 16 becomes 21.
                var scaleF = (scale.fontscale.scale / systemScale).coerceIn(limitMinimumTextScale, limitMaximumTextScale)
                lastScale?.let {
                    // v pripade zmeny fx se musime korigovat ; nevim proc!!! :(
                    val previousScale = (it.fontscale.scale.coerceIn(limitMinimumTextScale, limitMaximumTextScale) / systemScale)
                    scaleF /= previousScale
                }
                v.settings.defaultFontSize = (v.settings.defaultFontSize * scaleF).roundToInt()
                v.setLpwidth(MATCH_PARENT)
                // The layout is reset to full width and wrap height so the embed's height can
                // follow the resized text.
                v.setLpheight(WRAP_CONTENT)
            }else if (v is TextView){
                var scaleF = (scale.fontscale.scale / systemScale).coerceIn(limitMinimumTextScale, limitMaximumTextScale)
                lastScale?.let {
                    // v pripade zmeny fx se musime korigovat ; nevim proc!!! :(
                    val previousScale = (it.fontscale.scale.coerceIn(limitMinimumTextScale, limitMaximumTextScale) / systemScale)
                    scaleF /= previousScale
                }
                // `textSize` is in pixels, so it is divided by `scaledDensity` to get sp before
                // scaling. Example: 32 px at density 2 → 16 sp × 1.25 = 20 sp.
                v.textSize = v.textSize / getRootView().context.resources.displayMetrics.scaledDensity * scaleF
            }else if (v is ViewGroup) {
                for (i in 0 until v.childCount) {
                    val child = v.getChildAt(i)
                    // Children that are themselves `IFontScalableView` are skipped so they are not
                    // scaled twice.
                    if (child is IFontScalableView) continue
                    fontChange(child, scale)
                }
            }
        }catch (e:Exception){
            // Any exception is printed, and the rest of that subtree is left unscaled.
            e.printStackTrace()
        }
    }
}
