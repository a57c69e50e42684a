/*
 * Static acknowledgements screen: onCreate sets a fixed layout, installs the toolbar with the
 * acknowledgements title and an up arrow, and brackets that work in trace calls. Up and back both
 * close the screen with the same slide transition as the About screen. Start and stop are reported
 * to the application state monitor.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import resources.StringResources

@Instrumented
class SettingsAcknowledgementActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * Required by the tracing interface; the trace passed in is ignored.
     */
    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SettingsAcknowledgementActivity")
        TraceMachine.enterMethod(null, "SettingsAcknowledgementActivity#onCreate", null)
        super.onCreate(savedInstanceState)
        // Must come before the toolbar lookup, since findViewById searches only the current
        // content view.
        setContentView(R.layout.activity_settings_acknowledgement)
        //setupToolbar
        val title = StringResources.getString(R.string.adapt_settings_acknowledgement_label)
        val toolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab: ActionBar? = supportActionBar
        if (ab != null) {
            ab.setWindowTitle(title)
            // The up arrow is delivered as android.R.id.home and handled in onOptionsItemSelected.
            ab.setDisplayHomeAsUpEnabled(true)
        }
        TraceMachine.exitMethod()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so it replaces the closing animation of the finishing activity.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
