/*
 * A header row that inflates an icon view and a label into itself and lays them out horizontally.
 * It fills both from XML attributes at construction and lets code replace either later by resource
 * id.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cz.obrirel.exo2.R

class Exo2SettingsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes)
{
    private val icon: View
    private val text: TextView

    init
    {
        LayoutInflater.from(context).inflate(R.layout.exo2_settings_header_layout, this, true)
        orientation = HORIZONTAL

        // Both children are required; a layout without these ids makes construction fail with
        // IllegalStateException.
        icon = findViewById(R.id.exo2_settings_header_icon) ?: throw IllegalStateException("Not found view.")
        text = findViewById(R.id.exo2_settings_header_text) ?: throw IllegalStateException("Not found view.")

        context.obtainStyledAttributes(attrs, R.styleable.Exo2SettingsHeaderView, defStyleAttrs, defStyleRes).apply {
            try
            {
                // An unset attribute yields null, which leaves the icon without a background or
                // the label empty; recycle runs in finally even if reading throws.
                icon.background = getDrawable(R.styleable.Exo2SettingsHeaderView_settingsHeaderViewIcon)
                text.text = getText(R.styleable.Exo2SettingsHeaderView_settingsHeaderViewText)
            }
            finally
            {
                recycle()
            }
        }
    }

    fun setIcon(@DrawableRes icon: Int)
    {
        // The icon is drawn as the view's background, so the resource replaces any background set
        // from XML.
        this.icon.setBackgroundResource(icon)
    }

    fun setText(@StringRes text: Int)
    {
        this.text.setText(text)
    }

    companion object
    {
        private const val TAG = "Exo2SettingsHeaderView"
    }
}
