/*
 * Works in one pass: it builds, spans and sets a single spannable, then makes the view pass taps
 * on to its link.
 */
package app.shared.core.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import app.shared.core.agreement.AgreementType

/** Shows an agreement's body text followed by its link text, which opens the agreement's link when tapped. */
object AgreementLinkBinder {
    /**
     * context and agreementType are accepted but not read, and the annotation silences the warning
     * about them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun bind(
        context: Context,
        bodyTextView: TextView,
        bodyText: String,
        linkText: String,
        link: String,
        agreementType: AgreementType
    ) {
        val text = SpannableStringBuilder(bodyText).append(' ')
        val start = text.length
        // For body "Read" and link text "here", start is 5 and the span covers 5 to 9, the link
        // text only; exclusive ends keep text inserted at either edge out of the link.
        text.append(linkText).setSpan(URLSpan(link), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        bodyTextView.text = text
        // Without LinkMovementMethod the URLSpan is drawn, but taps do not open it.
        bodyTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
