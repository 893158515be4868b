/*
 * A checkable settings row that inflates an icon, a label and a value text into itself and
 * recolours them when checked, enabled or pressed changes. Each of those setters stores or
 * forwards the new state and then calls handleState. That method pushes matching drawable states
 * onto the icon background and the row background and picks the tint and text colour. The XML icon
 * tint is kept in iconColor, so an enabled, unchecked row can return to it.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cz.obrirel.exo2.R

class Exo2SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs, defStyleRes), Checkable
{
    // The children are nullable, so a layout without one of the ids still builds, and every later
    // update to that child is skipped.
    private val icon: View?
    private val text: TextView?
    private val value: TextView?

    private var checked = false
    @ColorInt
    private val iconColor: Int

    init
    {
        LayoutInflater.from(context).inflate(R.layout.exo2_settings_dialog_item_layout, this, true)
        orientation = HORIZONTAL

        icon = findViewById(R.id.exo2_settings_item_icon)
        text = findViewById(R.id.exo2_settings_item_text)
        value = findViewById(R.id.exo2_settings_item_value)

        context.obtainStyledAttributes(attrs, R.styleable.Exo2SettingsItemView, defStyleAttrs, defStyleRes).apply {
            try
            {
                // Without the tint attribute the icon defaults to exo2_color_5; the drawable is
                // tinted here, before any state change has run.
                iconColor = getColor(R.styleable.Exo2SettingsItemView_settingsItemViewIconTint, ContextCompat.getColor(context, R.color.exo2_color_5))
                getDrawable(R.styleable.Exo2SettingsItemView_settingsItemViewIcon).let { drawable ->
                    icon?.background = drawable
                    drawable?.setTint(iconColor)
                }
                text?.text = getText(R.styleable.Exo2SettingsItemView_settingsItemViewText)
                value?.text = getText(R.styleable.Exo2SettingsItemView_settingsItemViewValue)
            }
            finally
            {
                recycle()
            }
        }
    }

    private fun handleState()
    {
        // Enabled, checked, pressed and focused are pushed as drawable states; setPressed calls
        // this.
        val states = listOfNotNull(
                if (isEnabled) android.R.attr.state_enabled
                else null,
                if (isPressed) android.R.attr.state_pressed
                else null,
                if (isFocused) android.R.attr.state_focused
                else null,
                if (isChecked) android.R.attr.state_checked
                else null
        ).toIntArray()

        // The icon and the row get the same state array, so state-list backgrounds switch
        // together; an empty array means disabled, unpressed, unfocused and unchecked.
        icon?.background?.state = states
        background?.state = states

        // Disabled takes priority over checked: a disabled checked row uses exo2_color_7 for the
        // text and the icon. An enabled checked row uses exo2_color_1, and an enabled unchecked
        // row uses exo2_color_5 text and the XML icon tint.
        if (isEnabled)
        {
            if (isChecked)
            {
                ContextCompat.getColor(context, R.color.exo2_color_1).also { color ->
                    text?.setTextColor(color)
                    icon?.background?.setTint(color)
                }
            }
            else
            {
                text?.setTextColor(ContextCompat.getColor(context, R.color.exo2_color_5))
                icon?.background?.setTint(iconColor)
            }
        }
        else
        {
            ContextCompat.getColor(context, R.color.exo2_color_7).also { color ->
                text?.setTextColor(color)
                icon?.background?.setTint(color)
            }
        }
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean)
    {
        this.checked = checked
        handleState()
    }

    override fun setEnabled(enabled: Boolean)
    {
        // super runs first so that isEnabled already reports the new value when handleState reads
        // it.
        super.setEnabled(enabled)
        handleState()
    }

    override fun setPressed(pressed: Boolean)
    {
        // Same order as setEnabled: isPressed must be updated before the drawable states are
        // rebuilt.
        super.setPressed(pressed)
        handleState()
    }

    fun setText(text: CharSequence?) = this.text?.setText(text)

    override fun toggle()
    {
        // Goes through the isChecked setter, so toggling also refreshes the drawable states and
        // colours.
        this.isChecked = !this.checked
    }

    // Replaces only the value text; the drawable states and colours stay as they are.
    fun updateValueText(text: CharSequence?)
    {
        value?.text = text
    }

    companion object
    {
        private const val TAG = "Exo2SettingsItemView"
    }

}
