/*
 * Borderless pill button that starts hidden and is visible only while its text is non-blank.
 */
package com.jalsalix.adapt.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.jalsalix.adapt.R

class SecondaryButton(context: Context, attrs: AttributeSet?): AppCompatButton(context, attrs, android.R.attr.borderlessButtonStyle) {

    init {
        visibility = View.GONE
        background = context.getDrawable(R.drawable.text_selector_pill_button)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Null, empty and whitespace-only text all hide the button. For example, setText(" ")
        // gives GONE.
        visibility = when(text.isNullOrBlank()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }
}
