/*
 * Lets the user choose between two launcher icons, AppIcon.Adapt and AppIcon.Jordan, each shown as
 * a radio button with a select button. onCreate binds the layout, sets up the toolbar with an up
 * arrow, clears the Jordan icon badge flag and checks the radio that matches the stored selection.
 * A tap on a select button goes through onClick to selectIcon. selectIcon stores the new choice at
 * once, disables both buttons and shows a confirmation dialog. Confirming enables one launcher
 * component, disables the other and restarts the app. Dismissing without confirming restores the
 * previous selection, radios and listeners. The dialog is kept in a field so onStop can dismiss
 * it.
 */
package com.jalsalix.adapt.ui.settings

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.JordanLauncherAlias
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.R

import androidx.appcompat.app.AppCompatActivity

import androidx.core.view.ViewCompat

import resources.StringResources

import app.ui.binding.RadioGroupBinding
import app.ui.binding.ToolbarBinding

import adapt.settings.SharedPrefsAppSettings

import app.device.firmware.CommonDialogs

/**
 * Implements View.OnClickListener itself, so both select buttons share onClick and are told apart
 * by view ID.
 */
@Instrumented
class AppIconsActivity : AppCompatActivity(), View.OnClickListener, TraceFieldInterface {

    /**
     * Holds the dialog from the latest selectIcon call; null until one is shown.
     */
    var dialog: AlertDialog? = null
    /**
     * Assigned in onCreate only after every view lookup succeeds.
     */
    lateinit var binding: RadioGroupBinding

    /**
     * Settings object that stores the chosen AppIcon and the Jordan badge flag.
     */
    val iconSettings: SharedPrefsAppSettings = SharedPrefsAppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("AppIconsActivity")
        // NoSuchFieldError from enterMethod is caught and ignored so onCreate carries on.
        try {
            TraceMachine.enterMethod(null, "AppIconsActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)

        // Bind the layout's views; a missing one is reported by its resource name.
        val view = layoutInflater.inflate(R.layout.activity_app_icons, null, false)
        // viewId tracks the lookup in progress, so the exception below names whichever view was
        // missing.
        var viewId = R.id.app_icons_adapt_radio
        run bindViews@{
            val adaptRadio = ViewBindings.findChildViewById<RadioButton>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_adapt_select_button
            val adaptSelectButton = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_adapt_selection
            // Several views here are only checked for presence and are not kept in the binding.
            ViewBindings.findChildViewById<ImageView>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_adapt_text
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_choose_your_shoes
            val chooseYourShoes = ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_divider_1
            ViewBindings.findChildViewById<View>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_divider_2
            ViewBindings.findChildViewById<View>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_jordan_radio
            val jordanRadio = ViewBindings.findChildViewById<RadioButton>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_jordan_select_button
            val jordanSelectButton = ViewBindings.findChildViewById<Button>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_jordan_selection
            ViewBindings.findChildViewById<ImageView>(view, viewId) ?: return@bindViews
            viewId = R.id.app_icons_jordan_text
            ViewBindings.findChildViewById<TextView>(view, viewId) ?: return@bindViews
            viewId = R.id.view_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, viewId) ?: return@bindViews
            // The toolbar is bound only as a check; the result is discarded and the Toolbar is
            // fetched again below through R.id.bgf_toolbar.
            ToolbarBinding.bind(toolbarView)

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            val layout = view as ConstraintLayout
            binding = RadioGroupBinding(
                layout,
                adaptRadio,
                adaptSelectButton,
                chooseYourShoes,
                jordanRadio,
                jordanSelectButton
            )
            setContentView(layout)
            val title = StringResources.getString(R.string.adapt_settings_app_icon)
            // This unchecked cast fails if the view is absent or is not a Toolbar.
            val toolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar
            setSupportActionBar(toolbar)
            // Skipped if no support action bar was set.
            supportActionBar?.apply {
                setTitle(title)
                setDisplayHomeAsUpEnabled(true)
            }
            TrackManager.appIconScreenSelected()
            // Opening this screen clears the Jordan icon badge flag.
            iconSettings.setShouldShowJordanAppIconBadge(false)
            val currentSelection = iconSettings.getAppIconSelection()
            // Uses identity comparison, so exactly one radio is checked when the stored value is
            // one of these two icons, and none otherwise.
            binding.radioFirst.setChecked(currentSelection === AppIcon.Adapt)
            binding.radioSecond.setChecked(currentSelection === AppIcon.Jordan)
            binding.firstButton.setOnClickListener(this)
            binding.secondButton.setOnClickListener(this)
            ViewCompat.setAccessibilityHeading(binding.textView, true)
            TraceMachine.exitMethod()
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

    /**
     * Dispatches by view ID; clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.app_icons_adapt_select_button -> {
                selectIcon(AppIcon.Adapt)
            }

            R.id.app_icons_jordan_select_button -> {
                selectIcon(AppIcon.Jordan)
            }
        }
    }

    fun selectIcon(appIcon: AppIcon) {
        // Choosing the icon already stored does nothing, so no dialog or restart follows.
        if (appIcon == iconSettings.getAppIconSelection()) {
            return
        }
        val previousIcon = iconSettings.getAppIconSelection()
        // Both listeners are removed while the dialog is pending, so a second tap cannot start
        // another change; they come back only if the dialog is dismissed without confirming.
        binding.firstButton.setOnClickListener(null)
        binding.secondButton.setOnClickListener(null)
        TrackManager.appIconSelected(appIcon)
        // The choice is saved before confirmation; the dismiss listener below rolls it back if the
        // user does not confirm.
        iconSettings.setAppIconSelection(appIcon)

        binding.radioFirst.setChecked(appIcon === AppIcon.Adapt)
        binding.radioSecond.setChecked(appIcon === AppIcon.Jordan)

        // Exactly one component ends up enabled. Example: choosing AppIcon.Jordan gives adaptIcon
        // = DISABLED and jordanIcon = ENABLED, so SplashScreenActivity is turned off and
        // JordanLauncherAlias is turned on.
        val adaptIcon =
            if (appIcon === AppIcon.Adapt) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED

        val jordanIcon =
            if (appIcon === AppIcon.Jordan) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED

        // The launcher icon switches only after the user confirms, then the app restarts.
        var confirmed = false
        // confirmed is set before it.dismiss() fires the dismiss listener, so the listener treats
        // the change as accepted and leaves it in place.
        dialog = CommonDialogs.showAppIconChangedDialog(this, appIcon) {
            confirmed = true
            // DONT_KILL_APP keeps the process alive while component states change;
            // AdaptRestartActivity.restart is then called with false and 2000L.
            this.packageManager.setComponentEnabledSetting(ComponentName(this, SplashScreenActivity::class.java), adaptIcon, PackageManager.DONT_KILL_APP)
            this.packageManager.setComponentEnabledSetting(ComponentName(this, JordanLauncherAlias::class.java), jordanIcon, PackageManager.DONT_KILL_APP)
            AdaptRestartActivity.restart(false, 2000L)
            it.dismiss()
        }
        // Any dismissal without confirmation, including the one in onStop, restores previousIcon,
        // both radios and both click listeners.
        dialog?.setOnDismissListener {
            if (!confirmed) {
                iconSettings.setAppIconSelection(previousIcon)
                binding.radioFirst.setChecked(previousIcon === AppIcon.Adapt)
                binding.radioSecond.setChecked(previousIcon === AppIcon.Jordan)
                binding.firstButton.setOnClickListener(this)
                binding.secondButton.setOnClickListener(this)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) item takes the same back path, and the superclass still receives the item
        // afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tracking and the slide transition run after super on every back, including one started from
     * the toolbar.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TrackManager.multipairShoePreferenceBackSelected()
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    override fun onStop() {
        ApplicationStateMonitor.getInstance().activityStopped()
        // Dismissing here fires the dismiss listener, so an unconfirmed change is rolled back when
        // the screen stops.
        dialog?.dismiss()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Paired with activityStopped in onStop.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    // Required by TraceFieldInterface; onCreate traces without a parent trace.
    override fun _nr_setTrace(trace: Trace?) {
    }
}
