package links

import adapt.setup.SupportLink
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.device.firmware.LinkClickableSpan

/**
 * Sets a text on a TextView with one phrase of it made a link. A phrase that the text does not
 * hold leaves the text plain.
 */
object TextLinkHelper {

    /** The phrase opens the support page [link]; [linkDescription] is read out for the view. */
    fun setLinkText(activity: Activity, textView: TextView?, text: String, linkText: String,
                    linkDescription: String, link: SupportLink) {
        textView ?: return
        setLink(textView, text, linkText, LinkClickableSpan(link, activity) {})
        if (linkDescription.isNotBlank()) textView.contentDescription = linkDescription
    }

    /** The phrase runs [action]. */
    fun setLinkedText(activity: Activity, textView: TextView, text: String, linkText: String,
                      action: () -> Unit) {
        setLink(textView, text, linkText, LinkClickableSpan(null, activity, action))
    }

    private fun setLink(textView: TextView, text: String, linkText: String, span: LinkClickableSpan) {
        val spannable = SpannableString(text)
        val start = if (linkText.isEmpty()) -1 else text.indexOf(linkText)
        if (start >= 0) {
            spannable.setSpan(span, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        textView.text = spannable
    }
}
