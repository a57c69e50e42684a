/*
 * Shows a fixed list of tips in a RecyclerView. onCreate inflates the layout, throws if a required
 * view is missing, and sets up the toolbar with a title and up arrow. It then builds six Tips
 * entries from string and drawable resources and gives them to SupportTipsAdapter, laid out by a
 * LinearLayoutManager. Both the up arrow and the back key leave through onBackPressed with the
 * same animation pair, and onStart and onStop report to the agent's state monitor.
 */
package com.jalsalix.adapt.ui.settings

import app.firmwareupdate.SupportTipsAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.RecyclerListBinding
import app.ui.binding.ToolbarBinding
import resources.StringResources

@Instrumented
class SupportTipsActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * The body is empty, so the trace supplied by the tracing agent is discarded.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RecyclerListBinding
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home and is sent through onBackPressed, so it plays
        // the same exit animation as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // This must come after super.onBackPressed() finishes the activity so that it overrides
        // the default transition.
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SupportTipsActivity");
        TraceMachine.enterMethod(null, "SupportTipsActivity#onCreate", null);
        super.onCreate(savedInstanceState)

        // Bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_settings_tips, null, false)
        // Names the missing resource in the exception message, so a broken layout fails with the
        // view that is absent.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // A null lookup throws the missing-view exception, while a view of another type fails the
        // cast with ClassCastException.
        val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.activity_settings_recycle_view) as RecyclerView?
            ?: throw missingView(R.id.activity_settings_recycle_view)
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
            ?: throw missingView(R.id.view_toolbar)
        // The binding is built only as a check, and its return value is not kept.
        ToolbarBinding.bind(toolbarView)

        // The layout's root must be a LinearLayout for this cast to succeed.
        val layout = view as LinearLayout
        binding = RecyclerListBinding(layout, recyclerView)

        setContentView(layout)

        val toolbarTitle = StringResources.get(R.string.adapt_support_tips_title)
        // This must follow setContentView, since findViewById searches the installed content. A
        // null result fails the non-null cast.
        val supportToolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(supportToolbar)

        supportActionBar?.apply {
            this.setTitle(toolbarTitle)
            this.setDisplayHomeAsUpEnabled(true)
        }

        // StringResources.asList receives the six entries in this order. Each text is fetched once
        // here, when the activity is created.
        val tips = StringResources.asList(
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_lacing_title),
                tipBody = StringResources.get(R.string.adapt_tips_lacing_body),
                tipsIcon = R.drawable.ic_tips_lacing
            ),
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_lockdown_title),
                tipBody = StringResources.get(R.string.adapt_tips_lockdown_body),
                tipsIcon = R.drawable.ic_tips_lockdown
            ),
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_modes_title),
                tipBody = StringResources.get(R.string.adapt_tips_modes_body),
                tipsIcon = R.drawable.ic_tips_mode_presets
            ),
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_lighting_title),
                tipBody = StringResources.get(R.string.adapt_tips_lighting_body),
                tipsIcon = R.drawable.ic_tips_lighting
            ),
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_battery_title),
                tipBody = StringResources.get(R.string.adapt_tips_battery_body),
                tipsIcon = R.drawable.ic_tips_battery
            ),
            Tips(
                tipHeading = StringResources.get(R.string.adapt_tips_release_title),
                tipBody = StringResources.get(R.string.adapt_tips_release_body),
                tipsIcon = R.drawable.ic_tips_release
            )
        )

        // The one-argument constructor lays items out vertically and not reversed.
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = SupportTipsAdapter(tips)
        TraceMachine.exitMethod();
    }

    override fun onStart() {
        super.onStart()
        // Pairs with activityStopped in onStop, so the monitor sees one start and one stop for
        // each visible period.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    override fun onStop() {
        super.onStop()
        // Matches the activityStarted call made in onStart.
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    data class Tips(
        val tipHeading: String,
        val tipBody: String,
        @DrawableRes val tipsIcon: Int
    )
}
