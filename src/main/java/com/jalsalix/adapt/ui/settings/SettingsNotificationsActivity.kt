/*
 * Shows a settings screen with one switch for battery reminders and a linked note that opens the
 * system notification settings. onCreate inflates the layout and checks its required child views
 * in a fixed order. It then builds the binding, sets the toolbar title and up arrow, loads the
 * switch state from shared preferences and hands later switch changes to a FirmwareState listener.
 * Back and the up arrow share one exit animation, and onStart/onStop report visibility to the
 * ApplicationStateMonitor.
 */
package com.jalsalix.adapt.ui.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.SwitchRowBinding
import app.ui.binding.ToolbarBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.R
import firmwareupdate.FirmwareState
import links.TextLinkHelper
import app.logging.BatteryNotificationHelper
import adapt.settings.SharedPrefsAppSettings
import resources.StringResources

@Instrumented
class SettingsNotificationsActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * Object whose preferences() is read once in onCreate to seed the switch; nothing here writes
     * to it.
     */
    val preferenceStore = SharedPrefsAppSettings

    /**
     * Assigned only in onCreate after every required view is found, so reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SwitchRowBinding

    /**
     * super finishes the activity first; the transition call then replaces the default exit
     * animation, and onOptionsItemSelected reuses this for the up arrow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.enter_bottom_parallax_left_to_right,
            R.anim.exit_top_left_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole setup falls inside the trace;
        // exitMethod is reached only on the successful return.
        TraceMachine.startTracing("SettingsNotificationsActivity")
        TraceMachine.enterMethod(
            null as Trace?,
            "SettingsNotificationsActivity#onCreate",
            null
        )
        super.onCreate(savedInstanceState)
        // Inflated with no parent and unattached; it is attached later by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_settings_notifications, null, false)

        // Required child views; the id of the first missing one is reported below.
        var missingId = R.id.notifications_battery_reminders_description
        // Each level sets missingId before its lookup. If the description and divider exist but
        // the toggle is absent, missingId ends as the toggle id.
        if ((ViewBindings.findChildViewById(view, R.id.notifications_battery_reminders_description) as TextView?) != null) {
            missingId = R.id.notifications_battery_reminders_divider
            if ((ViewBindings.findChildViewById(view, R.id.notifications_battery_reminders_divider) as View?) != null) {
                missingId = R.id.notifications_battery_reminders_toggle
                val toggle = ViewBindings.findChildViewById(view, R.id.notifications_battery_reminders_toggle) as SwitchCompat?
                if (toggle != null) {
                    missingId = R.id.notifications_phone_settings_disclaimer
                    val disclaimer = ViewBindings.findChildViewById(view, R.id.notifications_phone_settings_disclaimer) as TextView?
                    if (disclaimer != null) {
                        missingId = R.id.view_toolbar
                        val toolbarView = ViewBindings.findChildViewById(view, R.id.view_toolbar) as View?
                        if (toolbarView != null) {
                            // The returned binding is not kept; the toolbar is looked up again
                            // below by bgf_toolbar.
                            ToolbarBinding.bind(toolbarView)
                            // The layout root must be a ConstraintLayout or this cast throws; the
                            // disclaimer text view becomes binding.label.
                            this.binding = SwitchRowBinding(view as ConstraintLayout, toggle, disclaimer)

                            this.setContentView(this.binding.root)
                            val title = StringResources.getString(R.string.adapt_notifications_title)
                            // Must follow setContentView, because findViewById searches the
                            // content view that was just set.
                            setSupportActionBar(findViewById<View>(R.id.bgf_toolbar) as Toolbar)
                            if (supportActionBar != null) {
                                supportActionBar!!.title = title
                                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            }
                            // Defaults to true when the key has never been stored. It is set
                            // before the listener is attached, so loading the saved state does not
                            // fire the listener.
                            binding.toggle.isChecked =
                                preferenceStore.preferences().getBoolean(
                                    "PREF_IS_BATTERY_REMINDERS_ENABLED",
                                    true
                                )
                            binding.toggle.setOnCheckedChangeListener(FirmwareState(this))
                            // Passes the full text, the part to turn into a link and a callback;
                            // the callback opens the system notification settings for this
                            // activity.
                            TextLinkHelper.setLinkedText(
                                this,
                                binding.label,
                                StringResources.getString(R.string.adapt_notifications_manage_permissions_description),
                                StringResources.getString(R.string.adapt_notifications_manage_permissions_description_hyperlink)
                            ) { BatteryNotificationHelper.openNotificationSettings(this@SettingsNotificationsActivity) }

                            TraceMachine.exitMethod()
                            return
                        }
                    }
                }
            }
        }
        // Turns the first missing id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow takes the same path and animation as the back button; the super
        // result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop report in pairs, so each visible period of this screen is counted
        // once.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    // The trace is not kept; onCreate starts its own.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
