/*
 * Hosts the ElviNor prompt and confirmation screens, one at a time, in a single frame and records
 * analytics when they appear and when they are closed. onCreate checks that the frame holder
 * exists, logs a presented event that depends on whether a shoe is connected, and shows the prompt
 * through onElviNorResult. The listener callback swaps fragments under fixed tags, and
 * onBackPressed looks those tags up to pick the close event. onCreate, onStart and onStop also
 * report tracing and activity state to the monitoring agent.
 */
package com.jalsalix.adapt.ui.elvinor

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import androidx.appcompat.app.AppCompatActivity
import app.elvinor.ElviNorConfirmationFragment
import app.elvinor.ElviNorHomeFragment
import app.elvinor.ElviNorListener
import app.elvinor.ElviNorResult
import app.shoe.ShoeStateHolder

@Instrumented
class ElviNorActivity : AppCompatActivity(), ElviNorListener, TraceFieldInterface {


    /**
     * Uses replace, so the holder keeps only the newest fragment. Each tag equals the result name,
     * and onBackPressed searches by those tags.
     */
    override fun onElviNorResult(result: ElviNorResult) {
        when (result) {
            ElviNorResult.Prompted -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.activity_data_opt_in_frag_holder,
                    ElviNorHomeFragment(),
                    "Prompted"
                )
                transaction.commit()
            }
            ElviNorResult.Confirmed -> {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.activity_data_opt_in_frag_holder,
                    ElviNorConfirmationFragment(),
                    "Confirmed"
                )
                transaction.commit()
            }
        }
    }

    @Override
    override fun onBackPressed() {
        // The tag lookups run after super. Prompted is checked first, so when it is found, the
        // confirmation close event is not sent. If neither tag is found, no event is sent.
        super.onBackPressed()
        val promptedFragment = supportFragmentManager.findFragmentByTag("Prompted")
        val confirmationFragment = supportFragmentManager.findFragmentByTag("Confirmed")
        if (promptedFragment != null) {
            // A connected shoe gives the primary close event and no connection gives the secondary
            // one, the same split as the presented events in onCreate.
            if (ShoeStateHolder.isDeviceConnected()) {
                TrackManager.elviNorCloseSelected()
            } else {
                TrackManager.elviNorSecondaryCloseSelected()
            }
        } else if (confirmationFragment != null) {
            TrackManager.elviNorConfirmationModalCloseSelected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("ElviNorActivity")
        // Calls enterMethod once and ignores a NoSuchFieldError.
        try {
            TraceMachine.enterMethod(null, "ElviNorActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_data_opt_in, null, false)
        // Only the frame holder is checked, because it is the one view this activity uses
        // directly.
        if (ViewBindings.findChildViewById(view, R.id.activity_data_opt_in_frag_holder) as FrameLayout? == null) {
            val resourceName = view.resources.getResourceName(R.id.activity_data_opt_in_frag_holder)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        setContentView(view as ConstraintLayout)

        if (ShoeStateHolder.isDeviceConnected()) {
            TrackManager.elviNorModalPresented()
        } else {
            TrackManager.elviNorSecondaryModalPresented()
        }

        // Runs on every onCreate, including after recreation, so the prompt fragment replaces any
        // fragment that was restored.
        onElviNorResult(ElviNorResult.Prompted)
        // Closes the method trace opened by enterMethod above.
        TraceMachine.exitMethod()
    }

    @Override
    override fun onStart() {
        super.onStart()
        // Reports the start to the state monitor after the framework's own onStart.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    @Override
    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()

    }

    // Required by TraceFieldInterface; onCreate traces without a parent trace.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
