/*
 * A spinner that lets the user pick the app theme and stores the choice in CnsPrefs under "theme"
 * before applying it through CnsUtil.applyTheme. The choices are dark and light, plus auto on
 * Android Q and later. Colours for the arrow, the selected text and the dropdown come from styled
 * attributes. performClick marks the spinner as open, and a later gain of window focus reports it
 * closed. The listener's default methods hide the current item in the dropdown and recolour the
 * arrow while the dropdown is open.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CnsPrefs

class ThemeSpinner @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.themeSpinnerDefStyle
): AppCompatSpinner(context, attrs, defStyleAttr) {

    private var spinnerEventsListener: OnSpinnerEventsListener? = null
    private var opened = false
    var dropDownBackgroundColor: Int = 0
    var dropDownTextColor: Int = 0
    var selectedTextColor: Int = 0
    var arrowColor: Int = 0
    var arrowSelectedColor: Int = 0

    init {
        // With no attributes, every colour field keeps its default of 0.
        attrs?.let { attributeSet ->
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeSpinner, defStyleAttr, R.style.ThemeSpinnerStyle)

            dropDownBackgroundColor = typedArray.getColor(R.styleable.ThemeSpinner_dropDownBackgroundColor, Color.TRANSPARENT)
            dropDownTextColor = typedArray.getColor(R.styleable.ThemeSpinner_dropDownTextColor, Color.BLACK)
            // The selected text falls back to the dropdown text colour, and the selected arrow
            // falls back to the normal arrow colour. When the arrow colours end up equal, the
            // listener skips recolouring.
            selectedTextColor = typedArray.getColor(R.styleable.ThemeSpinner_selectedTextColor, dropDownTextColor)
            arrowColor = typedArray.getColor(R.styleable.ThemeSpinner_arrowColor, Color.BLACK)
            arrowSelectedColor = typedArray.getColor(R.styleable.ThemeSpinner_arrowSelectedColor, arrowColor)

            typedArray.recycle()
        }

        // SRC_IN tints the background's arrow with arrowColor while keeping its shape's alpha.
        background?.colorFilter = PorterDuffColorFilter(arrowColor, PorterDuff.Mode.SRC_IN)

        val prefs = CnsPrefs.getInstance(this.context)

        val textDark: String = resources.getString(R.string.dark_mode_on)
        val textLight: String = resources.getString(R.string.dark_mode_off)
        val textAuto: String = resources.getString(R.string.dark_mode_auto)
        // Adapter positions follow this order: dark 0, light 1, auto 2.
        val data: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayListOf(textDark, textLight, textAuto)
        } else {
            arrayListOf(textDark, textLight)
        }

        val adapter = ThemeSpinnerAdapter(this.context, R.layout.item_theme_spinner, data)
        setAdapter(adapter)
        // Selects and colours the first row before the stored preference is read.
        setSelection(0, true)
        (selectedView as? TextView)?.setTextColor(selectedTextColor)

        // Falls back to CnsUtil's default theme when no preference is stored.
        val currentTheme = prefs["theme", CnsUtil.getDefaultTheme()]

        // Remembers the position chosen in code, so the onItemSelected callback that this
        // selection triggers is ignored rather than saving and re-applying the same theme. It
        // stays null when the stored value matches no case.
        var initialSelectedPosition: Int? = null

        when (currentTheme) {
            "light" -> {
                val position = adapter.getPosition(textLight)
                setSelection(position)
                initialSelectedPosition = position
            }
            "dark" -> {
                val position = adapter.getPosition(textDark)
                setSelection(position)
                initialSelectedPosition = position
            }
            "auto" -> {
                val position = adapter.getPosition(textAuto)
                setSelection(position)
                initialSelectedPosition = position
            }
        }

        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Child 0 is the row shown in the closed spinner; it is recoloured on every
                // selection.
                val selectedView = parent?.getChildAt(0)
                (selectedView as? TextView)?.setTextColor(selectedTextColor)

                if (initialSelectedPosition == position) {
                    initialSelectedPosition = null
                    return
                }

                // The listener hears about the change before the preference is written.
                spinnerEventsListener?.onThemeChange()

                val selectedItem = adapter.getItem(position)
                // Maps the shown label back to its preference value; an unknown label returns
                // without saving anything.
                val themeValue: String = when (selectedItem) {
                    textDark -> "dark"
                    textLight -> "light"
                    textAuto -> "auto"
                    else -> return
                }

                prefs.put("theme", themeValue)
                CnsUtil.applyTheme(themeValue)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun hasBeenOpened(): Boolean {
        return opened
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only a focus gain counts, and only once per opening, because performClosedEvent clears
        // the flag.
        if (hasBeenOpened() && hasFocus) {
            performClosedEvent()
        }
    }

    override fun performClick(): Boolean {
        // remember that the spinner was opened, so regaining window focus reports it as closed
        opened = true
        spinnerEventsListener?.onSpinnerOpened(this)
        return super.performClick()
    }

    fun performClosedEvent() {
        opened = false
        spinnerEventsListener?.onSpinnerClosed(this)
    }

    fun setSpinnerEventsListener(onSpinnerEventsListener: OnSpinnerEventsListener?) {
        spinnerEventsListener = onSpinnerEventsListener
    }

    interface OnSpinnerEventsListener {
        /**
         * The open and close methods have default bodies, so implementers only have to provide
         * onThemeChange.
         */
        fun onSpinnerOpened(spinner: ThemeSpinner) {
            (spinner.adapter as? ThemeSpinnerAdapter)?.positionToHide = spinner.selectedItemPosition
            if (spinner.arrowColor != spinner.arrowSelectedColor) {
                val filter = PorterDuffColorFilter(spinner.arrowSelectedColor, PorterDuff.Mode.SRC_IN)
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views that share the drawable.
                spinner.background?.mutate()?.colorFilter = filter
            }
        }
        fun onSpinnerClosed(spinner: ThemeSpinner) {
            if (spinner.arrowColor != spinner.arrowSelectedColor) {
                // Restores the normal arrow tint.
                spinner.background?.clearColorFilter()
                spinner.background?.colorFilter = PorterDuffColorFilter(spinner.arrowColor, PorterDuff.Mode.SRC_IN)
            }
        }
        fun onThemeChange()
    }

    inner class ThemeSpinnerAdapter(context: Context, resource: Int, objects: List<String>)
        : ArrayAdapter<String>(context, resource, objects) {

        /**
         * Null means no row is hidden; it is set on opening and never reset on closing.
         */
        var positionToHide: Int? = null

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is ignored, so each row is built fresh and a hidden zero-height row is
            // never reused for a visible position.
            var dropDownView: View = super.getDropDownView(position, null, parent)

            if (positionToHide != null) {
                // Disables the scroll bar while a row is hidden.
                parent.isVerticalScrollBarEnabled = false
                if (position == positionToHide) {
                    // The hidden row is replaced by an empty, zero-height TextView with GONE
                    // visibility.
                    dropDownView = TextView(context).apply {
                        height = 0
                        visibility = View.GONE
                    }
                }
            }

            (dropDownView as? TextView)?.let {
                // These colours are applied to every TextView row, including the hidden one.
                it.setBackgroundColor(dropDownBackgroundColor)
                it.setTextColor(dropDownTextColor)
            }

            return dropDownView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, null, parent)
            // Only position 0 gets the selected colour here; onItemSelected recolours the shown
            // row for the other positions.
            if (position == 0 && view is TextView) {
                view.setTextColor(selectedTextColor)
            }
            return view
        }
    }
}
