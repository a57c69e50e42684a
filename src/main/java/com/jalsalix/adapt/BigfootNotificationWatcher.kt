/*
 * Tracks which started activity may show messages, and uses it for two things: a persistent
 * no-internet snackbar and one-time low or critical battery screens. Internet changes reach it
 * only after initialize() runs, and pass through setLastKnownInternetState into
 * showOrDismissInternetState. Battery results arrive on the event bus and go through
 * notificationResponder into showNotificationIfRequired. The bus subscription lasts only from an
 * activity's resume to its pause. The tracked activity, the snackbar and the last internet state
 * are shared across these paths, and the flags in BigfootApplicationState stop a battery message
 * from being shown twice.
 */
package com.jalsalix.adapt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BatteryControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.ui.model.CriticalBatteryMessage
import com.jalsalix.adapt.ui.model.LowBatteryMessage
import com.jalsalix.adapt.ui.navigation.MessagingCenterDoNavigate
import com.jalsalix.adapt.util.InternetConnectionViewModel
import com.jalsalix.adapt.util.InternetState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Inclusive bound: a percent of 10 or below counts as critical, and it is checked before the low
 * bound.
 */
private const val CRITICAL_BATTERY_THRESHOLD = 10 // 10% is critical

/**
 * Inclusive bound: 15 counts as low, while 10 is caught first by the critical check.
 */
private const val LOW_BATTERY_THRESHOLD = 20 // 20% is low

/**
 * A singleton used to gate the user for if time to display show that can be displayed to the currently visible [Activity].
 */
@SuppressLint("StaticFieldLeak")
object BigfootNotificationWatcher : Application.ActivityLifecycleCallbacks, EventBased {

    /**
     * Set on every activity creation, whatever its type, and never cleared here, so it holds the
     * most recently created activity.
     */
    var currentActivity: Activity? = null
        private set

    /**
     * Holds only a started activity that is both an AppCompatActivity and a CanShowMessage, and is
     * cleared when that same instance stops.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Non-null while a snackbar from this object exists, so a second one is never stacked on top.
     */
    private var snackbar: Snackbar? = null

    /**
     * Starts as unavailable, so an eligible activity started before the first observed value
     * already gets the snackbar.
     */
    private var lastKnownInternetState: InternetState = InternetState(false)

    /**
     * Acts only on a change by equality, so repeated identical states do not re-run show or
     * dismiss.
     */
    internal fun setLastKnownInternetState(value: InternetState) {
        if (value != lastKnownInternetState) {
            lastKnownInternetState = value
            showOrDismissInternetState()
        }
    }

    private fun showOrDismissInternetState() {
        val activity = this.activity

        if (activity is ShowLackOfInternetConnection && !lastKnownInternetState.internetAvailable) {
            if (activity != null && snackbar == null) {
                // LENGTH_INDEFINITE keeps it on the content root until the else branch dismisses
                // it.
                val snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                    "InternetRequired",
                    Snackbar.LENGTH_INDEFINITE)

                snackbar.show()

                this.snackbar = snackbar
            }
        } else {
            // This branch also runs when the tracked activity is missing or does not implement
            // ShowLackOfInternetConnection.
            this.snackbar?.let {
                if (it.isShown) {
                    it.dismiss()
                    snackbar = null
                }
            }
        }
    }

    /**
     * observeForever has no lifecycle owner, so the observer stays registered; the initial value
     * is passed on only if it differs from the stored state.
     */
    fun initialize() {
        InternetConnectionViewModel.internetState.observeForever {
            setLastKnownInternetState(it)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    /**
     * Example: 8% with neither flag set shows critical and sets both flags, so a later 15% shows
     * nothing; 15% first shows low, and a later 8% still shows critical.
     */
    internal fun showNotificationIfRequired(activity: AppCompatActivity, actionResult: BatteryControllerActionResult) {
        NikeLogger.log(
            module = "BigfootNotificationWatcher",
            message = "$activity detecting if time to show $actionResult"
        )

        //only show these if the device supports battery behaviors and we haven't hit an error state.
        if (activity is CanShowBatteryMessage && actionResult.error == null) {

            val batteryPercent = actionResult.result.percent

            // A percent of 0 or below is ignored completely.
            if (batteryPercent > 0) {
                if (batteryPercent <= CRITICAL_BATTERY_THRESHOLD && !BigfootApplicationState.hasAutoShownCriticalBattery) {
                    NikeLogger.log(
                        module = "BigfootNotificationWatcher",
                        message = "Displaying Critical Battery with $actionResult"
                    )

                    BigfootApplicationState.hasAutoShownCriticalBattery = true
                    // Also marks low as shown, so low is never shown automatically after critical.
                    BigfootApplicationState.hasAutoShownLowBattery = true

                    MessagingCenterDoNavigate(CriticalBatteryMessage()).from(activity)
                } else if (batteryPercent <= LOW_BATTERY_THRESHOLD && !BigfootApplicationState.hasAutoShownLowBattery) {
                    NikeLogger.log(
                        module = "BigfootNotificationWatcher",
                        message = "Displaying Low Battery with $actionResult"
                    )

                    BigfootApplicationState.hasAutoShownLowBattery = true

                    MessagingCenterDoNavigate(LowBatteryMessage()).from(activity)
                }
            }
        }
    }

    /**
     * Delivered on the main thread, and only while registered between an activity's resume and
     * pause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult<BigfootControllerAction?, Any?>) {
        notificationResponder.onEvent(result);
    }

    override fun onActivityStarted(activity: Activity) {
        // An activity that fails either check leaves the previous tracked activity in place.
        if (activity is AppCompatActivity && activity is CanShowMessage) {
            this.activity = activity
        }

        // Runs on every start, so the snackbar is checked again for the activity now being
        // tracked.
        showOrDismissInternetState()
    }

    override fun onActivityResumed(activity: Activity) {
        EventBus.register(this)
    }

    override fun onActivityPaused(activity: Activity) {
        EventBus.unregister(this)
    }

    override fun onActivityStopped(activity: Activity) {
        // only clear when the stopped activity is the one being tracked
        if (this.activity === activity) {
            this.activity = null
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    /**
     * Only the name and the final handler are given here; that handler logs the battery result
     * and, if an activity is tracked, calls showNotificationIfRequired, otherwise the result is
     * dropped.
     */
    private val notificationResponder = EitherBigfootEventResponder<BigfootControllerActionResult<BigfootControllerAction?, Any?>, BatteryControllerActionResult> (
        "BigfootNotificationWatcher",
        null,
        null,
        null,
        {
            NikeLogger.log(
                module = "BigfootNotificationWatcher",
                message = "incoming $it"
            )
            activity?.let { activity -> showNotificationIfRequired(activity, it) }
        }
    )
}
