/*
 * Rescales every TextView in the activity's content view whenever FontManager publishes a new
 * FontScale, for any activity that extends this class. onCreate registers one lazily created
 * observer with this activity as lifecycle owner, and onDestroy removes that same instance.
 * baseFontScale holds the last applied scale, so each change resizes text relative to the previous
 * scale rather than compounding on it.
 */
package cz.obrirel.torvelor.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import cz.obrirel.cns.util.FontManager

abstract class FontActivity : BaseActivity() {

  /**
   * Lazy, so onCreate and onDestroy share one observer instance and delObs removes exactly the
   * object that addObs registered.
   */
  private val fontScaleObserver: Lazy<FontScaleObserver> = lazy { FontScaleObserver(this) }
  private var baseFontScale: FontManager.FontScale? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    FontManager.getInstance(this).apply {
      setLifecycleOwner(this@FontActivity)
      addObs(fontScaleObserver.value, this@FontActivity)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    FontManager.getInstance(this).delObs(fontScaleObserver.value, this)
  }

  private class FontScaleObserver(private val activity: FontActivity) : Observer<FontManager.FontScale> {
    override fun onChanged(t: FontManager.FontScale) {
      activity.applyFontScale(activity.findViewById(android.R.id.content), t)
      // Recorded after applying, so the next change divides by the scale that is in effect now.
      activity.baseFontScale = t
    }
  }

  /**
   * Walks the view tree depth-first. For a TextView it converts the current size from px to sp and
   * multiplies by new/base; at 16sp, going from 1.0 to 1.25 gives 20sp, and going back gives 20 ×
   * 1.0 / 1.25 = 16sp. With no base yet, the full scale is applied. An exception is caught inside
   * each call, so sibling views are still processed.
   */
  fun applyFontScale(rootView: View, fontScale:FontManager.FontScale) {
    try {
      if (rootView is ViewGroup) {
        for (i in 0 until rootView.childCount) {
          applyFontScale(rootView.getChildAt(i), fontScale)
        }
      } else if (rootView is TextView) {
        var scale = fontScale.fontscale.scale
        if (baseFontScale != null) {
          scale /= baseFontScale!!.fontscale.scale
        }
        val size  = rootView.textSize / resources.displayMetrics.scaledDensity * scale
        rootView.textSize = size
      }
    } catch (e: Exception) {
    }
  }
}
