/*
 * Shows the regulatory text for one country, chosen by a RegulatoryCountry passed under
 * REGULATORY_COUNTRY. onCreate inflates and checks the layout and keeps the text view in a
 * LinearTextBinding. It then picks the US or the Canada body text and toolbar title from the
 * region and fills both in. Lifecycle reporting, the up arrow and the back animation work the same
 * way as in the other settings screens.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R

import androidx.appcompat.app.AppCompatActivity

import app.ui.binding.LinearTextBinding
import app.ui.binding.ToolbarBinding
import parcelable.EmptyParcelable
import parcelable.RegulatoryCountry
import parcelable.UnitParcelable
import resources.StringResources

@Instrumented
class SettingsRegulatoryFccDetailsActivity : AppCompatActivity(), TraceFieldInterface {

    override fun _nr_setTrace(trace: Trace?) {
    }
    /**
     * Set only in onCreate; because it is lateinit, reading it before onCreate has assigned it
     * throws.
     */
    lateinit var binding: LinearTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SettingsRegulatoryFccDetailsActivity")
        try {
            TraceMachine.enterMethod(null, "SettingsRegulatoryFccDetailsActivity#onCreate", null)
        } catch (localNoSuchFieldError: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches it only after the required views have
        // been checked.
        val view = layoutInflater.inflate(R.layout.activity_settings_regulatory_fcc_details, null, false)

        // Every child view the layout is expected to contain must be present
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Only the text view is kept; the toolbar view is checked and bound but not stored.
        val usText = ViewBindings.findChildViewById<TextView>(view, R.id.activity_settings_regulatory_text_us)
                ?: missingView(R.id.activity_settings_regulatory_text_us)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar) ?: missingView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)
        // The root must be a LinearLayout, or this cast throws.
        val layout = view as LinearLayout
        binding = LinearTextBinding(layout, usText)
        setContentView(layout)

        // On first launch a missing extra defaults to UnitParcelable, which shows the US text. On
        // re-creation the saved state bundle is read first, then the extra, with the same default.
        val region = if (savedInstanceState == null) {
            intent.getParcelableExtra<RegulatoryCountry>(REGULATORY_COUNTRY) ?: UnitParcelable
        } else {
            // The saved value is read as a plain Parcelable and then safe-cast, so a stored value
            // of another type counts as absent and the code falls back to the extra.
            savedInstanceState.getParcelable<Parcelable>(REGULATORY_COUNTRY) as? RegulatoryCountry
                ?: intent.getParcelableExtra<RegulatoryCountry>(REGULATORY_COUNTRY) ?: UnitParcelable
        }
        // This when has no else branch, so the compiler requires its two branches to cover every
        // RegulatoryCountry, and a new subtype needs a branch here. Each branch pairs body text
        // that is resolved now with a title resource ID that is resolved below.
        val (text, title) = when (region) {
            // For example, a first launch with no extra yields UnitParcelable, which gives the US
            // body text and the fccid label as the title.
            UnitParcelable -> {
                Pair(
                    StringResources.getString(R.string.adapt_regulatory_usa_text),
                    R.string.adapt_regulatory_fccid_label
                )
            }
            EmptyParcelable -> {
                Pair(
                    StringResources.getString(R.string.adapt_regulatory_canada_text),
                    R.string.adapt_regulatory_canada_ic_label
                )
            }
        }
        binding.text.setText(text)
        val toolbarText = StringResources.getString(title)

        // Found in the activity's content, so this must come after setContentView; a missing view
        // or one that is not a Toolbar makes the cast throw.
        val barView = findViewById<View>(R.id.bgf_toolbar)
        setSupportActionBar(barView as Toolbar)
        supportActionBar?.let {
            it.setTitle(toolbarText)
            it.setDisplayHomeAsUpEnabled(true)
        }
        TraceMachine.exitMethod()
    }

    public override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the up arrow through onBackPressed for the shared exit animation, then still
        // returns the result of super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Runs after super so the animation applies to the finishing transition.
        super.onBackPressed()
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    companion object {
        /**
         * Key used both for the launching intent's extra and for the saved-state bundle; it is
         * internal, so code elsewhere in the module can build the intent with it.
         */
        internal const val REGULATORY_COUNTRY = "REGULATORY_COUNTRY"
    }
}
