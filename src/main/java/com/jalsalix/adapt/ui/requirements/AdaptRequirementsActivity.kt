/*
 * Shows four buttons, each enabled only while DefaultRequirementsChecker reports its requirement
 * as missing, and leaves the screen once every requirement is met. onCreate resets both cached
 * devices' connection state, binds the layout into a FourButtonBinding and gives each button a
 * debounced click handler. onResume and each granted permission result re-run the check and pass
 * the resulting Requirements to updateButtons. updateButtons switches between the Android 12+
 * buttons (Bluetooth and nearby devices) and the older set (Bluetooth, location permission,
 * location services), and calls onBackPressed when nothing is missing. onCreate must finish before
 * updateButtons runs, because binding is lateinit.
 */
package com.jalsalix.adapt.ui.requirements

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache


import androidx.appcompat.app.AppCompatActivity

import androidx.core.view.ViewCompat

import requirements.RequirementIsMissing
import requirements.Requirements

import com.jalsalix.adapt.AdaptRequirementsNotRequired as AdaptScreen

import app.util.BluetoothPermissions

import handlers.StatelessClickListener


import actions.ActivityActionHandler

import app.click.DebouncedClickListener

import app.navigation.AppInfoDestination

import app.syvabex.ConnectionState

import app.nordanor.receiver.DefaultRequirementsChecker

import app.ui.binding.FourButtonBinding

/**
 * TraceFieldInterface and the TraceMachine calls in onCreate connect this activity to New Relic
 * tracing, and ApplicationStateMonitor is told about each start and stop.
 */
@Instrumented
class AdaptRequirementsActivity : AppCompatActivity(), AdaptScreen, TraceFieldInterface {

    /**
     * Assigned only after every view lookup in onCreate succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FourButtonBinding

    // Leaves the screen only once every requirement is met; otherwise the app goes to the background.
    override fun onBackPressed() {
        // Re-checks the current state instead of reusing the last Requirements given to
        // updateButtons.
        if (stateProvider.checkRequirements(this).areRequirementsMet()) {
            super.onBackPressed()
        } else {
            // moveTaskToBack(true) leaves this activity on top of its task, so it is what the user
            // sees when the app returns.
            moveTaskToBack(true)
        }
        // The fade transition is applied in both branches.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("AdaptRequirementsActivity")
        // enterMethod can throw NoSuchFieldError; it is caught and ignored so onCreate carries on.
        try {
            TraceMachine.enterMethod(null, "AdaptRequirementsActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)

        // Both cached devices are reset to NOT_INITIATED every time the screen is created, before
        // any requirement is checked.
        InMemoryCache.leftDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED
        InMemoryCache.rightDevice.lastKnownConnectionState = ConnectionState.NOT_INITIATED

        // Bind the layout's views; a missing one is reported by its resource name.
        val view = layoutInflater.inflate(R.layout.activity_app_requirements, null, false)
        // viewId always holds the ID being looked up, so when a lookup returns null and the block
        // exits early, the exception below names that exact view.
        var viewId = R.id.activity_app_requirements_bluetooth_services
        run bindViews@{
            val bluetoothServices = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.activity_app_requirements_location_permission
            val locationPermission = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.activity_app_requirements_location_services
            val locationServices = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.activity_app_requirements_nearby_devices
            val nearbyDevices = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.messaging_headline_message_1
            // This TextView is only checked for presence and is not stored in the binding.
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bindViews
            viewId = R.id.messaging_headline_title
            val headlineTitle = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bindViews

            // The root is cast to LinearLayout; any other root type in the layout throws
            // ClassCastException here.
            val layout = view as LinearLayout
            binding = FourButtonBinding(
                layout,
                bluetoothServices,
                locationPermission,
                locationServices,
                nearbyDevices,
                headlineTitle
            )

            setContentView(layout)

            // Each button is wrapped in DebouncedClickListener with 200; ActivityActionHandler
            // gets this activity and a different code per button (1, 3, 5), while thirdButton uses
            // the shared StatelessClickListener.INSTANCE.
            binding.secondButton.setOnClickListener(DebouncedClickListener(ActivityActionHandler(this, 1), 200))
            binding.thirdButton.setOnClickListener(DebouncedClickListener(StatelessClickListener.INSTANCE, 200))
            binding.firstButton.setOnClickListener(DebouncedClickListener(ActivityActionHandler(this, 3), 200))
            binding.fourthButton.setOnClickListener(DebouncedClickListener(ActivityActionHandler(this, 5), 200))

            // The first update runs as soon as the views exist; if every requirement is already
            // met, updateButtons calls onBackPressed while onCreate is still running.
            updateButtons(stateProvider.checkRequirements(this))

            // Marks the binding's textView as a heading for accessibility services.
            ViewCompat.setAccessibilityHeading(binding.textView, true)
            TraceMachine.exitMethod()
            return
        }
        // Reached only when a lookup returned null; getResourceName turns the failing viewId into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Codes 23 and 34 are handled the same way, one permission at a time. Example: permissions
        // [A, B] with results [DENIED, GRANTED] may open app info for A and re-run updateButtons
        // for B.
        when (requestCode) {
            23 -> {
                for ((i, permission) in permissions.withIndex()) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, this is false when the user has chosen not to be asked
                        // again, so the system settings screen is the only remaining way to grant
                        // it.
                        val showRationale = shouldShowRequestPermissionRationale(permission)
                        if (!showRationale) {
                            AppInfoDestination.openAppInfo(this)
                        }
                    } else {
                        // Runs once for each granted permission in the same result.
                        updateButtons(stateProvider.checkRequirements(this))
                    }
                }
            }

            34 -> {
                for ((i, permission) in permissions.withIndex()) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        val showRationale = shouldShowRequestPermissionRationale(permission)
                        if (!showRationale) {
                            AppInfoDestination.openAppInfo(this)
                        }
                    } else {
                        updateButtons(stateProvider.checkRequirements(this))
                    }
                }
            }
        }
    }

    /**
     * Refers to the DefaultRequirementsChecker object itself; every requirement check in this
     * class goes through it.
     */
    val stateProvider: DefaultRequirementsChecker = DefaultRequirementsChecker

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes the user made in system settings are picked up on
        // return.
        updateButtons(stateProvider.checkRequirements(this))
    }

    /**
     * On Android 12 or later the second and third buttons are hidden. firstButton is enabled while
     * Bluetooth is off, and fourthButton while the nearby-devices or Bluetooth-connect permission
     * is missing. firstButton is hidden while fourthButton is enabled. Example: Bluetooth off and
     * nearby permission missing gives fourth enabled and first gone. After the permission is
     * granted, fourth is disabled but still shown, and first is visible and enabled. Before
     * Android 12 fourthButton is hidden and the other three follow Bluetooth, location permission
     * and location services.
     */
    fun updateButtons(requirements: Requirements) {
        if (BluetoothPermissions.isAndroid12OrLater()) {
            binding.secondButton.visibility = View.GONE
            binding.thirdButton.visibility = View.GONE

            binding.firstButton.isEnabled = requirements.bluetoothIsTurnedOff is RequirementIsMissing
            binding.fourthButton.isEnabled =
                requirements.nearbyDevicesPermissionMissing is RequirementIsMissing || requirements.bluetoothConnectPermissionMissing is RequirementIsMissing

            if (binding.fourthButton.isEnabled) {
                binding.firstButton.visibility = View.GONE
            } else {
                binding.firstButton.visibility = View.VISIBLE
            }
        } else {
            binding.fourthButton.visibility = View.GONE

            binding.secondButton.isEnabled = requirements.locationPermissionMissing is RequirementIsMissing
            binding.thirdButton.isEnabled = requirements.locationTurnedOffByUser is RequirementIsMissing
            binding.firstButton.isEnabled = requirements.bluetoothIsTurnedOff is RequirementIsMissing
        }
        // Runs after either branch; onBackPressed then re-checks the requirements and finishes the
        // screen.
        if (requirements.areRequirementsMet()) {
            onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    // Required by TraceFieldInterface; onCreate traces without a parent trace.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
