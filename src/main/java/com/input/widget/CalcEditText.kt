/*
 * EditText that still takes focus and shows a cursor but does not raise the soft keyboard when
 * focused, since the calculator keys fill it.
 */
package com.input.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The calculator's input line: filled by the keys, so the soft keyboard stays hidden. */
class CalcEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        showSoftInputOnFocus = false
    }
}
