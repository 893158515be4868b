/*
 * Process-wide singleton holding the text scale for articles. The LiveData starts from the stored
 * enum name, or NORMAL if none is stored. changeFontSize writes the preference and then publishes.
 * maybeAdjustToSystemScale publishes without writing, so it keeps following the system on each
 * call until the reader chooses a size. Views subscribe through addObs with a lifecycle owner.
 */
package cz.obrirel.cns.util

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import kotlin.math.abs

/**
 * The reader's text size of the articles: one of [FontScaleEnum], kept in the preferences and
 * published through [obsarvable] to the views that scale their text.
 */
class FontManager private constructor(context: Context) {

    enum class FontScaleEnum(val scale: Float) {
        SMALL(0.85f), NORMAL(1f), LARGE(1.15f), VERY_LARGE(1.3f), HUGE(1.5f)
    }

    class FontScale(val fontscale: FontScaleEnum)

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Set once at creation; a stored name that matches no constant falls back to NORMAL.
     */
    val obsarvable = MutableLiveData(FontScale(stored() ?: FontScaleEnum.NORMAL))

    /**
     * The setter gets another JVM name because the generated property setter would otherwise clash
     * with setLifecycleOwner below.
     */
    @set:JvmName("assignLifecycleOwner")
    var lifecycleOwner: LifecycleOwner? = null

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    /**
     * Matches by enum name, so a renamed constant makes older stored values count as unset.
     */
    private fun stored(): FontScaleEnum? =
        prefs.getString(KEY, null)?.let { name -> FontScaleEnum.values().firstOrNull { it.name == name } }

    fun changeFontSize(scale: FontScaleEnum) {
        // apply() writes to disk asynchronously. The LiveData is set directly, so this must run on
        // the main thread.
        prefs.edit().putString(KEY, scale.name).apply()
        obsarvable.value = FontScale(scale)
    }

    /**
     * Until the reader picks a size, follows the size of the system settings (the nearest step).
     */
    fun maybeAdjustToSystemScale(context: Context) {
        // Once a choice is stored, the system scale is ignored.
        if (stored() != null) return
        val system = context.resources.configuration.fontScale
        // The nearest step is picked by absolute difference. A system scale of 1.1 is 0.15 from
        // NORMAL and 0.05 from LARGE, so LARGE wins; on a tie minByOrNull keeps the earlier
        // constant.
        val nearest = FontScaleEnum.values().minByOrNull { abs(it.scale - system) } ?: FontScaleEnum.NORMAL
        // Publishes only on a change, so observers are not woken for the same step.
        if (obsarvable.value?.fontscale != nearest) obsarvable.value = FontScale(nearest)
    }

    fun addObs(observer: Observer<FontScale>, owner: LifecycleOwner) {
        obsarvable.observe(owner, observer)
    }

    fun delObs(observer: Observer<FontScale>, owner: LifecycleOwner? = null) {
        obsarvable.removeObserver(observer)
    }

    companion object {
        private const val PREFS = "cz.obrirel.cns.font"
        private const val KEY = "font_scale"

        @Volatile
        private var instance: FontManager? = null

        /**
         * Double-checked locking; the preferences use the application context, so the context
         * passed in is not kept.
         */
        fun getInstance(context: Context): FontManager =
            instance ?: synchronized(this) { instance ?: FontManager(context).also { instance = it } }
    }
}
