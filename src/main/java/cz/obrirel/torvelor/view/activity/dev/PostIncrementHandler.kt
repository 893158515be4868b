/*
 * Sets up the dialog's edit field each time a document preference binds it.
 */
package cz.obrirel.torvelor.view.activity.dev

import android.text.InputType
import android.widget.EditText
import androidx.preference.EditTextPreference

/**
 * Document ids are numbers: the edit field of a document preference takes digits only, with the
 * cursor after the current value.
 */
object PostIncrementHandler : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        // The number class accepts digits only, with no sign or decimal point.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setSelection(editText.text.length)
    }
}
