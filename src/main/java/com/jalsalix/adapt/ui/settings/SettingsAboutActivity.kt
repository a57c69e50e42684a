/*
 * About screen inside settings. It inflates a layout of six labelled title rows plus a toolbar,
 * binds them by hand, then gives each row a title string and a click listener built from this
 * activity and an integer argument. Binding checks the required child views in a fixed order and
 * throws as soon as one is missing, naming that view's resource. The up arrow and the back key
 * both close the screen with a slide animation. Start and stop are reported to an application
 * state monitor, and onCreate is bracketed by enter and exit trace calls.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import resources.StringResources
import app.modes.ActivityClickListener
import zendezo.SettingsClickListener
import app.adapt.flow.MultiClickListener
import app.ui.binding.SettingsAboutBinding
import app.ui.binding.TitleRowBinding
import app.ui.binding.ToolbarBinding
import app.ui.ClickActionListener
import dorrimex.ContactActionClickListener
import dorrimex.SettingsActionClickListener

@Instrumented
class SettingsAboutActivity : AppCompatActivity(), TraceFieldInterface {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Assigned once in onCreate before any row is configured; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsAboutBinding

    /**
     * Required by the tracing interface; the trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so inflation, binding and row setup all fall
        // between enterMethod and the exitMethod call at the end.
        TraceMachine.startTracing("SettingsAboutActivity")
        TraceMachine.enterMethod(null, "SettingsAboutActivity#onCreate", null)
        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached; it becomes the content view only after every
        // required child has been found.
        val view = layoutInflater.inflate(R.layout.activity_settings_about, null, false)
        // Bind every required child view; the first one missing is reported by its resource name
        binding = run {
            // missingId is advanced just before each lookup so that, when a lookup returns null,
            // it already holds the failing id; e.g. if the acknowledgements row is absent, the
            // message names R.id.acknowledgements.
            var missingId = R.id.about_this_version
            val aboutThisVersionView = ViewBindings.findChildViewById<View>(view, R.id.about_this_version)
            if (aboutThisVersionView != null) {
                val aboutThisVersion = TitleRowBinding.bind(aboutThisVersionView)
                missingId = R.id.acknowledgements
                val acknowledgementsView = ViewBindings.findChildViewById<View>(view, R.id.acknowledgements)
                if (acknowledgementsView != null) {
                    val acknowledgements = TitleRowBinding.bind(acknowledgementsView)
                    missingId = R.id.list_container
                    // The scroll and list containers are only checked for presence; the binding
                    // object keeps no reference to them.
                    if (ViewBindings.findChildViewById<ScrollView>(view, R.id.list_container) != null) {
                        missingId = R.id.preferences_container
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.preferences_container) != null) {
                            missingId = R.id.privacy_policy
                            val privacyPolicyView = ViewBindings.findChildViewById<View>(view, R.id.privacy_policy)
                            if (privacyPolicyView != null) {
                                val privacyPolicy = TitleRowBinding.bind(privacyPolicyView)
                                missingId = R.id.regulatory
                                val regulatoryView = ViewBindings.findChildViewById<View>(view, R.id.regulatory)
                                if (regulatoryView != null) {
                                    val regulatory = TitleRowBinding.bind(regulatoryView)
                                    missingId = R.id.submit_feedback
                                    val feedbackRowView = ViewBindings.findChildViewById<View>(view, R.id.submit_feedback)
                                    if (feedbackRowView != null) {
                                        val feedbackRow = TitleRowBinding.bind(feedbackRowView)
                                        missingId = R.id.terms_of_use
                                        val termsOfUseView = ViewBindings.findChildViewById<View>(view, R.id.terms_of_use)
                                        if (termsOfUseView != null) {
                                            val termsOfUse = TitleRowBinding.bind(termsOfUseView)
                                            missingId = R.id.view_toolbar
                                            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
                                            if (toolbarView != null) {
                                                // Its result is not stored; the Toolbar widget
                                                // itself is fetched separately below through
                                                // R.id.bgf_toolbar.
                                                ToolbarBinding.bind(toolbarView)
                                                // The root is cast to ConstraintLayout, so a layout
                                                // whose root is another view type fails here with
                                                // ClassCastException.
                                                return@run SettingsAboutBinding(
                                                        view as ConstraintLayout,
                                                        aboutThisVersion,
                                                        acknowledgements,
                                                        privacyPolicy,
                                                        regulatory,
                                                        feedbackRow,
                                                        termsOfUse
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the nested checks found null; getResourceName turns the
            // recorded id into its full resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The content view is set only after binding succeeds, so a missing view ends onCreate
        // before anything is shown.
        setContentView(view)

        //setupToolbar
        val title = StringResources.getString(R.string.adapt_about_title)
        // If the view is absent or is not an appcompat Toolbar, this cast throws.
        val toolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab: ActionBar? = supportActionBar
        if (ab != null) {
            ab.setWindowTitle(title)
            // The up arrow arrives as android.R.id.home, which onOptionsItemSelected routes to
            // onBackPressed.
            ab.setDisplayHomeAsUpEnabled(true)
        }

        //FeedbackRow
        binding.feedbackRow.apply {
            titleView.text = StringResources.getString(R.string.adapt_submit_feedback_title)
            frameLayout.setOnClickListener(ClickActionListener(this@SettingsAboutActivity, 3))
        }

        //AboutThisVersionRow
        binding.aboutThisVersion.apply {
            titleView.text = StringResources.getString(R.string.adapt_settings_about_version_title)
            frameLayout.setOnClickListener(ContactActionClickListener(this@SettingsAboutActivity, 2))
        }

        //PrivacyPolicyRow
        binding.privacyPolicy.apply {
            titleView.text = StringResources.getString(R.string.adapt_privacy_policy_title)
            frameLayout.setOnClickListener(SettingsActionClickListener(this@SettingsAboutActivity, 1))
        }

        //TermsOfUseRow
        binding.termsOfUse.apply {
            titleView.text = StringResources.getString(R.string.adapt_terms_of_use_title)
            frameLayout.setOnClickListener(SettingsClickListener(this@SettingsAboutActivity, 1))
        }

        //RegulatoryRow
        binding.regulatory.apply {
            titleView.text = StringResources.getString(R.string.adapt_regulatory_label)
            frameLayout.setOnClickListener(ActivityClickListener(this@SettingsAboutActivity, 2))
        }

        //AcknowledgementsRow
        binding.acknowledgements.apply {
            titleView.text = StringResources.getString(R.string.adapt_settings_acknowledgement_label)
            frameLayout.setOnClickListener(MultiClickListener(this@SettingsAboutActivity, 4))
        }
        TraceMachine.exitMethod()
    }

    override fun onBackPressed() {
        // The transition override comes after super.onBackPressed so that it replaces the default
        // closing animation of the finishing activity.
        super.onBackPressed()
        overridePendingTransition(
                R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is handled by going back, but the method still returns the superclass result rather
        // than true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so every start reported here gets a matching
        // stop.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
