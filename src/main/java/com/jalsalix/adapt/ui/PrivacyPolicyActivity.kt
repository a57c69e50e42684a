/*
 * Shows the privacy policy screen. onCreate inflates the layout, resolves each child view by ID
 * into a PrivacyPolicyBinding, sets it as content, attaches the agreement link to the body text
 * and wires both buttons to shared click listeners. The whole of onCreate runs inside a
 * TraceMachine trace that it starts, enters and exits itself. onStart and onStop report the
 * screen's visibility to ApplicationStateMonitor.
 */
package com.jalsalix.adapt.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import c.w.s
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.view.BulletPoint
import app.shared.core.ActivityContract
import app.shared.core.agreement.AgreementType
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import app.shared.core.pages.PageKeyValues
import app.shared.core.ui.PrimaryClickListener
import app.shared.core.ui.SecondaryClickListener
import app.shared.core.util.AgreementLinkBinder
import app.shared.core.databinding.PrivacyPolicyBinding

@Instrumented
class PrivacyPolicyActivity : AppCompatActivity(), ActivityContract, TraceFieldInterface {
    /**
     * Exposed to Java as a plain field rather than a getter, and taken from PageKeyValues.instance
     * when the activity object is constructed.
     */
    @JvmField
    val screenKey: AdaptPreferenceHelper = PageKeyValues.instance

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned once in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PrivacyPolicyBinding

    override fun _nr_setTrace(trace: Trace?) {
        // tracing is started explicitly in onCreate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace is started and entered before super.onCreate, so the superclass setup falls
        // inside the measured method.
        TraceMachine.startTracing("PrivacyPolicyActivity")
        // Enters the trace method once; a NoSuchFieldError is ignored
        try {
            TraceMachine.enterMethod(null, "PrivacyPolicyActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the root's XML layout params are not
        // applied here; setContentView attaches the view afterwards.
        val view = layoutInflater.inflate(R.layout.activity_privacy_policy, null, false)
        // Each lookup throws at once if its ID is absent from the layout, so a renamed or removed
        // view fails here instead of as a later null access.
        val body = requireView<TextView>(view, R.id.activity_privacy_policy_body)
        val bulletHeader = requireView<TextView>(view, R.id.activity_privacy_policy_bullet_header)
        val bulletPointEight = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_eight)
        val bulletPointEleven = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_eleven)
        val bulletPointFive = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_five)
        val bulletPointFour = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_four)
        val bulletPointNine = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_nine)
        val bulletPointOne = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_one)
        val bulletPointSeven = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_seven)
        val bulletPointSix = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_six)
        val bulletPointTen = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_ten)
        val bulletPointThree = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_three)
        val bulletPointTwelve = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_twelve)
        val bulletPointTwo = requireView<BulletPoint>(view, R.id.activity_privacy_policy_bullet_point_two)
        val title = requireView<TextView>(view, R.id.activity_privacy_policy_title)
        val divider = requireView<View>(view, R.id.privacy_policy_divider)
        val primaryCta = requireView<Button>(view, R.id.privacy_policy_primary_cta)
        val secondaryCta = requireView<Button>(view, R.id.privacy_policy_secondary_cta)
        // The cast assumes the layout's top element is a ConstraintLayout, and any other root
        // throws ClassCastException. The arguments are positional and must follow the
        // constructor's parameter order.
        binding = PrivacyPolicyBinding(
            view as ConstraintLayout, body, bulletHeader, bulletPointEight, bulletPointEleven,
            bulletPointFive, bulletPointFour, bulletPointNine, bulletPointOne, bulletPointSeven,
            bulletPointSix, bulletPointTen, bulletPointThree, bulletPointTwelve, bulletPointTwo,
            title, divider, primaryCta, secondaryCta
        )
        setContentView(binding.root)

        // Must run after binding is assigned, because it works on
        // binding.activityPrivacyPolicyBody. It also passes the PRIVACY_POLICY agreement type.
        AgreementLinkBinder.bind(
            context = this,
            bodyTextView = binding.activityPrivacyPolicyBody,
            bodyText = s.U0(R.string.adapt_gc_privacy_policy_body),
            linkText = s.U0(R.string.adapt_gc_privacy_policy_hyperlink_text),
            link = "https://agreement-service.example/rest/agreement?agreementType=privacyPolicy&uxId=APP_ID_PLACEHOLDER&mobileStatus=true&country=CN&language=en&requestType=redirect",
            agreementType = AgreementType.PRIVACY_POLICY
        )

        // Each listener is given this activity, which implements ActivityContract.
        binding.privacyPolicyPrimaryCta.setOnClickListener(PrimaryClickListener(this))
        binding.privacyPolicySecondaryCta.setOnClickListener(SecondaryClickListener(this))
        // Reached only when onCreate completes normally; an earlier exception, such as a missing
        // view, skips the exit.
        TraceMachine.exitMethod()
    }

    // Looks up a required child view and fails with its resource name when it is missing
    private fun <T : View> requireView(root: View, id: Int): T =
        root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so the monitor sees each start and stop of this
        // screen.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
