/*
 * Adds no behaviour of its own to AppCompatAutoCompleteTextView; the three constructors only
 * forward, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package cz.obrirel.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The e-mail input of the feedback form: a text field that offers the addresses of the device's
 * accounts as it is typed.
 */
public class SearchInputView extends AppCompatAutoCompleteTextView {
    public SearchInputView(Context context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
