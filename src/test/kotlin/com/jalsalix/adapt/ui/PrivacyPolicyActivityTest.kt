/*
 * Builds the consent screen twice. The first time it checks the body's one link and taps accept;
 * the second time it taps decline. Each tap must finish the screen with its own result code.
 */
package com.jalsalix.adapt.ui

import android.app.Activity
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Button
import android.widget.TextView
import com.jalsalix.adapt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The privacy-policy consent screen, started by its intent: the body links the policy; accept and decline answer the caller. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test fun bodyLinksThePolicyAndTheButtonsAnswerAcceptOrDecline() {
        val accepting = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // The cast fails if the body is plain text without spans.
        val body = accepting.findViewById<TextView>(R.id.activity_privacy_policy_body).text as Spanned
        // single fails if the body has no link or more than one.
        val link = body.getSpans(0, body.length, URLSpan::class.java).single()
        assertEquals(accepting.getString(R.string.adapt_gc_privacy_policy_hyperlink_text),
            body.subSequence(body.getSpanStart(link), body.getSpanEnd(link)).toString())
        // The URL must ask for the privacy-policy agreement.
        assertTrue(link.url.contains("agreementType=privacyPolicy"))
        accepting.findViewById<Button>(R.id.privacy_policy_primary_cta).performClick()
        assertTrue(accepting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(accepting).resultCode)

        // A fresh screen, because the first one is already finishing.
        val declining = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        declining.findViewById<Button>(R.id.privacy_policy_secondary_cta).performClick()
        assertTrue(declining.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declining).resultCode)
    }
}
