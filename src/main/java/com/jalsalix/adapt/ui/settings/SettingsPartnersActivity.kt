package com.jalsalix.adapt.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TextButtonsBinding
import app.ui.binding.ToolbarBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import androidx.core.view.ViewCompat
import resources.StringResources

@Instrumented
class SettingsPartnersActivity : AppCompatActivity(), View.OnClickListener, TraceFieldInterface {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Package names passed to openPartnerApp by the primary and secondary buttons.
     */
    val nikePlusGpsPackage = "com.jalsalix.plusgps"
    val nikeTrainingPackage = "com.jalsalix.ntc"
    /**
     * Set only in onCreate once every lookup has succeeded.
     */
    private lateinit var binding: TextButtonsBinding

    /**
     * super finishes the activity, then the transition overrides its default exit animation; the
     * up arrow reuses this method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing wraps the whole setup; exitMethod runs only on the successful return, not when a
        // view is missing.
        TraceMachine.startTracing("SettingsPartnersActivity")
        TraceMachine.enterMethod(
            null as Trace?,
            "SettingsPartnersActivity#onCreate",
            null
        )
        super.onCreate(savedInstanceState)
        // Inflated without a parent and attached by setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_settings_partners, null, false)

        // Required child views; the id of the first missing one is reported below.
        var missingId = R.id.divider_1
        // The three dividers, both images and both labels are only checked for presence and are
        // not kept.
        if ((ViewBindings.findChildViewById(view, R.id.divider_1) as View?) != null) {
            missingId = R.id.divider_2
            if ((ViewBindings.findChildViewById(view, R.id.divider_2) as View?) != null) {
                missingId = R.id.divider_3
                if ((ViewBindings.findChildViewById(view, R.id.divider_3) as View?) != null) {
                    missingId = R.id.nrc_button_image
                    if ((ViewBindings.findChildViewById(view, R.id.nrc_button_image) as ImageView?) != null) {
                        missingId = R.id.nrc_button_label
                        if ((ViewBindings.findChildViewById(view, R.id.nrc_button_label) as TextView?) != null) {
                            missingId = R.id.ntc_button_image
                            if ((ViewBindings.findChildViewById(view, R.id.ntc_button_image) as ImageView?) != null) {
                                missingId = R.id.ntc_button_label
                                if ((ViewBindings.findChildViewById(view, R.id.ntc_button_label) as TextView?) != null) {
                                    // As each level passes, missingId moves to the next id. If
                                    // only partners_nrc_button is absent, the exception names that
                                    // id.
                                    missingId = R.id.partners_nike_apps_header
                                    val header = ViewBindings.findChildViewById(view, R.id.partners_nike_apps_header) as TextView?
                                    if (header != null) {
                                        missingId = R.id.partners_nrc_button
                                        val nrcButton = ViewBindings.findChildViewById(view, R.id.partners_nrc_button) as Button?
                                        if (nrcButton != null) {
                                            missingId = R.id.partners_ntc_button
                                            val ntcButton = ViewBindings.findChildViewById(view, R.id.partners_ntc_button) as Button?
                                            if (ntcButton != null) {
                                                missingId = R.id.view_toolbar
                                                val toolbarView = ViewBindings.findChildViewById(view, R.id.view_toolbar) as View?
                                                if (toolbarView != null) {
                                                    ToolbarBinding.bind(toolbarView)
                                                    val root = view as ConstraintLayout
                                                    // header becomes binding.text, the first button
                                                    // binding.primaryButton and the second
                                                    // binding.secondaryButton.
                                                    this.binding = TextButtonsBinding(root, header, nrcButton, ntcButton)

                                                    this.setContentView(root)
                                                    val title = StringResources.getString(R.string.adapt_settings_partners_title) + " "
                                                    // Must come after setContentView, since findViewById
                                                    // searches the content view set just above.
                                                    setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
                                                    if (supportActionBar != null) {
                                                        supportActionBar!!.title = title
                                                        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                                                    }
                                                    // Lets screen readers treat the header text as a
                                                    // heading for navigation.
                                                    ViewCompat.setAccessibilityHeading(binding.text, true)
                                                    // Each button calls openPartnerApp with its own
                                                    // package name; the activity's onClick is not used
                                                    // for these buttons.
                                                    binding.primaryButton.setOnClickListener {
                                                        openPartnerApp(nikePlusGpsPackage)
                                                    }
                                                    binding.secondaryButton.setOnClickListener {
                                                        openPartnerApp(nikeTrainingPackage)
                                                    }
                                                    // Recorded once per successful onCreate, so it is
                                                    // recorded again when the activity is recreated.
                                                    TrackManager.settingsPartnersPageViewed()

                                                    TraceMachine.exitMethod()
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; missingId then holds the id of the first
        // such view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is routed to onBackPressed so both exits share the same animation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop, so the monitor sees this screen's visible period.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    override fun onClick(view: View) {
    }

    // Launches the installed app, or opens its store page when it cannot be started.
    fun openPartnerApp(packageName: String) {
        // Tracked before any launch attempt, so the selection is recorded whether or not an app
        // opens.
        TrackManager.settingsPartnersAppSelected(packageName)
        val pm = packageManager
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry.
        val launchIntent = pm.getLaunchIntentForPackage(packageName)
        var isSuccess = false
        // Any Throwable from startActivity leaves isSuccess false, which triggers the store
        // fallback below.
        try {
            startActivity(launchIntent)
            isSuccess = true
        } catch (e: Throwable) {
        }
        if (!isSuccess) {
            val marketIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            // If no installed app handles the market link, the exception is caught and the tap has
            // no visible effect.
            try {
                startActivity(marketIntent)
            } catch (e: Throwable) {
            }
        }
    }

    // The trace is not kept; onCreate starts its own.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
