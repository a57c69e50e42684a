/*
 * Shows the regulatory screen for the shoe type saved in settings. onCreate inflates the layout by
 * hand, checks that every expected child view exists, and keeps the ones it needs in a
 * PreferenceRegulatoryBinding. It then sets up the toolbar, fills in the model name and the US and
 * Canada ID labels, both of which depend on the shoe type, and attaches click listeners to the two
 * regulatory rows. onStart and onStop report visibility to the New Relic ApplicationStateMonitor,
 * and both the up arrow and the back key close the screen through onBackPressed with the same exit
 * animation.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R

import androidx.appcompat.app.AppCompatActivity

import app.ui.binding.PreferenceRegulatoryBinding
import app.ui.binding.ToolbarBinding
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.adapt.onboarding.ViewClickListener
import adapt.settings.SharedPrefsAppSettings
import resources.StringResources
import ui.ClickHandler

@Instrumented
class SettingsRegulatoryActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * Required by TraceFieldInterface; the body is empty, so any trace passed in is not stored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }
    /**
     * Set only in onCreate; because it is lateinit, reading it before onCreate has assigned it
     * throws.
     */
    lateinit var binding: PreferenceRegulatoryBinding

    val usRegulatoryLabel = "Pressed: US Regulatory"
    val canadaRegulatoryLabel = "Pressed: Canada Regulatory"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that all of the setup falls inside the trace,
        // and a NoSuchFieldError from enterMethod is caught so that error does not stop the screen
        // from opening.
        TraceMachine.startTracing("SettingsRegulatoryActivity")
        try {
            TraceMachine.enterMethod(null, "SettingsRegulatoryActivity#onCreate", null)
        } catch (localNoSuchFieldError: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, so the root is added to the window only by
        // setContentView, after every check below has passed.
        val view = layoutInflater.inflate(R.layout.preference_regulatory, null, false)

        // Every child view the layout is expected to contain must be present
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views that are only looked up, like these dividers, are checked for presence but not
        // kept; a missing one throws through missingView, whose message carries the view's
        // resource name.
        ViewBindings.findChildViewById<View>(view, R.id.div1) ?: missingView(R.id.div1)
        ViewBindings.findChildViewById<View>(view, R.id.div2) ?: missingView(R.id.div2)
        ViewBindings.findChildViewById<View>(view, R.id.div3) ?: missingView(R.id.div3)
        val modelName = ViewBindings.findChildViewById<TextView>(view, R.id.model_name) ?: missingView(R.id.model_name)
        ViewBindings.findChildViewById<TextView>(view, R.id.preference_regulatory_footnote) ?: missingView(R.id.preference_regulatory_footnote)
        val canadaRegulatory = ViewBindings.findChildViewById<View>(view, R.id.regulatory_canada) ?: missingView(R.id.regulatory_canada)
        val canadaIdText = ViewBindings.findChildViewById<TextView>(view, R.id.regulatory_id_canada) ?: missingView(R.id.regulatory_id_canada)
        val usIdText = ViewBindings.findChildViewById<TextView>(view, R.id.regulatory_id_us) ?: missingView(R.id.regulatory_id_us)
        ViewBindings.findChildViewById<TextView>(view, R.id.regulatory_label_canada) ?: missingView(R.id.regulatory_label_canada)
        ViewBindings.findChildViewById<TextView>(view, R.id.regulatory_label_us) ?: missingView(R.id.regulatory_label_us)
        ViewBindings.findChildViewById<ImageView>(view, R.id.regulatory_logo_us) ?: missingView(R.id.regulatory_logo_us)
        val usRegulatory = ViewBindings.findChildViewById<View>(view, R.id.regulatory_us) ?: missingView(R.id.regulatory_us)
        ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: missingView(R.id.title)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar) ?: missingView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)
        // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
        val layout = view as ConstraintLayout
        // Keeps only the views used later: the model name, both regulatory rows and their ID
        // texts.
        binding = PreferenceRegulatoryBinding(layout, modelName, canadaRegulatory, canadaIdText, usIdText, usRegulatory)
        setContentView(layout)

        val toolbar = StringResources.getString(R.string.adapt_regulatory_label)

        // Found in the activity's content, so this must come after setContentView; if the view is
        // missing or is not a Toolbar, the cast throws.
        val barView = findViewById<View>(R.id.bgf_toolbar)
        setSupportActionBar(barView as Toolbar)
        supportActionBar?.let {
            it.setTitle(toolbar)
            it.setDisplayHomeAsUpEnabled(true)
        }

        val shoeType = SharedPrefsAppSettings.instance.getShoeType()
        binding.modelName.setText(ShoeHelper.shoeTypeDisplayName(shoeType))
        // The visible text and the spoken description come from two different ShoeHelper calls, so
        // they can differ.
        binding.modelName.contentDescription = ShoeHelper.getShoeDisplayName(shoeType)

        // The five listed types share one ID and every other type falls to else. For example,
        // JORDAN gives QYU-LE01, while a type not in the list gives QYU-ADAPTBB. The Canada ID
        // below uses the same grouping, so a new type has to be added to both lists.
        val regulatoryId = when (shoeType) {
            ShoeType.ADAPT_BB2, ShoeType.ADAPT_NSW, ShoeType.ADAPT_AUTOMAX, ShoeType.JORDAN, ShoeType.JORDAN_2 -> {
                "QYU-LE01"
            }
            else -> {
                "QYU-ADAPTBB"
            }
        }
        // The chosen ID is passed under the key "id" to fill the localized label template.
        binding.usIdText.text = PlaceholderFormatter.formatTemplate(
                getString(R.string.adapt_bigfoot_regulatory_fccid_label),
                Pair("id", regulatoryId)
        )
        // Reads back the text set just above, so it must run after that line; the country label
        // and the ID text are joined with no separator.
        binding.usRegulatory.contentDescription = StringResources.getString(R.string.adapt_united_states_label) + binding.usIdText.text

        val regulatoryCanadaId = when (shoeType) {
            ShoeType.ADAPT_BB2, ShoeType.ADAPT_NSW, ShoeType.ADAPT_AUTOMAX, ShoeType.JORDAN, ShoeType.JORDAN_2 -> {
                "4571A-LE01"
            }
            else -> {
                "4571A-ADAPTBB"
            }
        }
        binding.canadaIdText.text = PlaceholderFormatter.formatTemplate(
                getString(R.string.adapt_bigfoot_regulatory_canada_ic_label),
                Pair("id", regulatoryCanadaId)
        )
        binding.canadaRegulatory.contentDescription = StringResources.getString(R.string.adapt_regulatory_canada_label) + binding.canadaIdText.text

        // Each row gets its own listener class and integer argument, both passed through as given.
        binding.usRegulatory.setOnClickListener(ViewClickListener(this, 3))
        binding.canadaRegulatory.setOnClickListener(ClickHandler(this, 5))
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
        // Sends the action-bar up arrow through onBackPressed so it gets the same exit animation
        // as the back key; super is still called afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so the animation applies to the transition that finishing has just
        // started.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
