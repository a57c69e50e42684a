package app.nordanor.util

import android.widget.TextView

/**
 * Fades the text out, puts the new text in and fades it back in; the text changes only once the
 * view is faded out.
 */
fun TextView.animateTextChange(text: CharSequence) {
    animate().alpha(0f).setDuration(150).withEndAction {
        this.text = text
        animate().alpha(1f).setDuration(150).start()
    }.start()
}

@JvmName("animateTextChangeOf")
fun animateTextChange(view: TextView, text: CharSequence) = view.animateTextChange(text)
