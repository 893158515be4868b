/*
 * Stores the preference as an Int while its dialog edits text: a read turns the stored int into a
 * string, and a write parses the text back.
 */
package cz.obrirel.cns.prefs

import android.content.Context
import android.text.InputType
import android.util.AttributeSet

import androidx.preference.EditTextPreference

/**
 * An EditTextPreference for a whole number: the field takes digits only and the value is stored
 * as an Int.
 */
class IntEditTextPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditTextPreference(context, attrs) {

    init {
        // Runs each time the dialog's EditText is bound, so the keyboard offers digits every time
        // the dialog opens.
        setOnBindEditTextListener { it.inputType = InputType.TYPE_CLASS_NUMBER }
    }

    /**
     * A default that is null or not a number becomes 0. For example, with nothing stored and the
     * default "abc", the result is "0".
     */
    override fun getPersistedString(defaultReturnValue: String?): String =
        getPersistedInt(defaultReturnValue?.toIntOrNull() ?: 0).toString()

    /**
     * Text that does not parse is stored as 0. This covers an empty field and a value beyond the
     * Int range.
     */
    override fun persistString(value: String?): Boolean = persistInt(value?.toIntOrNull() ?: 0)
}
