/*
 * Turns device-controller results from the event bus into battery messages, animation error
 * dialogs and a stopped animation, and keeps an internet-required snackbar in step with the
 * current screen. Lifecycle callbacks maintain two references: currentActivity, set on create and
 * resume, hosts dialogs, and currentFragmentActivity, set on start for screens that accept battery
 * messages, hosts battery navigation and the snackbar. The subscriber registers with the event bus
 * on resume and unregisters on pause, so results are handled only while an activity is resumed.
 * Flags in the application state and in the app settings keep battery screens and animation error
 * dialogs from being repeated.
 */
package app.logging

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import app.bigfoot.notification.CriticalBatteryNotification
import app.bigfoot.notification.LowBatteryNotification
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import app.device.firmware.CommonDialogs
import app.device.firmware.InternetState
import app.eventbus.EventBusWrapper
import app.eventbus.ShoeConnectionListener
import app.navigation.MessagingCenterDestination
import app.navigation.SettingsDestination
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import com.google.android.material.snackbar.Snackbar
import com.jalsalix.adapt.BigfootApplicationState
import com.jalsalix.adapt.CanShowBatteryMessage as BatteryAlertScreen
import com.jalsalix.adapt.ShowLackOfInternetConnection as InternetRequiredScreen
import com.jalsalix.adapt.PeripheralConnectionManager
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation.AnimationEndingState
import com.jalsalix.adapt.analytics.TrackManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StaticFieldLeak")
object NotificationWatcher : ShoeConnectionListener, Application.ActivityLifecycleCallbacks {

  /**
   * Resolved on first use without synchronisation, so the first access is expected on a single
   * thread, which holds for the main-thread subscriber.
   */
  val appState: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings.instance }

  /**
   * Set only for activities that are both a AppCompatActivity and a BatteryAlertScreen, and cleared
   * on any stop; battery alerts and the snackbar do nothing while it is null.
   */
  var currentFragmentActivity: AppCompatActivity? = null
  /**
   * Set on create and on resume and never cleared here, so it can still refer to an activity that
   * has been paused or stopped.
   */
  var currentActivity: Activity? = null

  /**
   * Supplies the internetAvailable state that updateSnackbar reads.
   */
  var dialogTracker = InternetState()
  /**
   * Holds the snackbar currently on screen so a second call does not stack another one.
   */
  var snackbar: Snackbar? = null

  fun updateSnackbar() {
    // Shows an indefinite snackbar on screens that need it, otherwise dismisses the visible one.
    if (currentFragmentActivity is InternetRequiredScreen && !dialogTracker.internetAvailable) {

      currentFragmentActivity?.apply {
        // Only one snackbar is made; later calls while it exists do nothing.
        if (snackbar == null) {

          val v = findViewById<View>(android.R.id.content)
          val bar = Snackbar.make(v!!, "InternetRequired", Snackbar.LENGTH_INDEFINITE)
          bar.show()
          snackbar = bar
        }
      }
    } else {
      // The reference is dropped only when the bar was actually visible at dismissal.
      snackbar?.apply {
        if (isShown) {
          dismiss()
          snackbar = null
        }
      }
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    currentActivity = activity
  }

  /**
   * The snackbar is re-evaluated on each start, so moving to a screen without the internet
   * requirement dismisses it.
   */
  override fun onActivityStarted(activity: Activity) {
    if (activity is AppCompatActivity && activity is BatteryAlertScreen) {
      currentFragmentActivity = activity
    }
    updateSnackbar()
  }

  override fun onActivityResumed(activity: Activity) {
    // Paired with unregister in onActivityPaused so results are delivered only while an activity
    // is resumed.
    EventBusWrapper.instance.register(this)
    currentActivity = activity
  }

  /**
   * Delivered on the main thread, since every branch may show dialogs or navigate.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
    // Battery results need a battery-capable screen; both animation results reduce to an ending
    // state, and any other result type is ignored.
    when (result) {
      is GetBatteryPercentResult -> currentFragmentActivity?.apply {
        showForBatteryPercent(this, result)
      }
      is StopAnimationNotificationResult -> handleAnimationEndingState(
          result.endingState, result
      )
      is GetAnimationResult -> handleAnimationEndingState(
          result.animation.endingState, result
      )
      else -> {
      }
    }
  }

  /**
   * Each error state is acted on only while the settings flag says no animation error has been
   * shown yet; the animation is stopped even when no activity is available for the dialog.
   */
  fun handleAnimationEndingState(endingState: AnimationEndingState, result: DeviceControllerResult) {
    Logger3.instance.recordLog("AdaptNotificationWatcher", "handleAnimationEndingState: result = $result")

    when (endingState) {
      AnimationEndingState.CRITICAL_BATTERY -> {
        TrackManager.lightingEffectsBatteryLow()
        if (!appState.isAnimationErrorAlreadyDisplayed()) {
          currentActivity?.apply {
            CommonDialogs.instance.showLightingEffectsFailedDialog(this) { dialog: AlertDialog ->
              dialog.dismiss()
            }
          }
          PeripheralConnectionManager.stopAnimation()
        }
      }

      AnimationEndingState.BATTERY_OVERTEMP -> {
        TrackManager.lightingEffectsBatteryOverHeat()
        if (!appState.isAnimationErrorAlreadyDisplayed()) {
          currentActivity?.apply {
            // The flag is set before the dialog is shown, so a repeated result with the same state
            // skips both the dialog and the stop.
            SharedPrefsAppSettings.instance.setAnimationErrorAlreadyDisplayed(true)
            CommonDialogs.instance.showSingleButtonDialog(this,
                R.string.adapt_lighting_effects_failed_dialog_title,
                R.string.adapt_lighting_effects_failed_overheat_dialog_body, {
              dialog: AlertDialog ->
              dialog.dismiss()
            }, CommonDialogs.DialogConfig("LIGHTING_EFFECTS_OVER_HEAT", "OK"))

          }
          PeripheralConnectionManager.stopAnimation()
        }
      }

      AnimationEndingState.UNRECOGNIZED -> {
        if (!appState.isAnimationErrorAlreadyDisplayed()) {
          currentActivity?.apply {
            // The help button closes the dialog and opens the settings screen on the support
            // preference key.
            val openNotificationSettings = { dialog: AlertDialog ->
              dialog.dismiss()
              SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).navigate(this)
            }
            SharedPrefsAppSettings.instance.setAnimationErrorAlreadyDisplayed(true)
            CommonDialogs.instance.showConnectionErrorDialog(this, titleResId = R.string.adapt_pulsing_lights_generic_error_title, messageResId = R.string.adapt_generic_error_body, rightButtonResId = R.string.adapt_cancel_title, leftButtonResId = R.string.adapt_get_help_button_title, rightAction = {
              dialog: AlertDialog ->
              dialog.dismiss()
            }, leftAction = openNotificationSettings, config = CommonDialogs.DialogConfig("LIGHTING_EFFECTS_UNKNOWN_ERROR", "OK"))
          }
          PeripheralConnectionManager.stopAnimation()
        }
      }

      else               -> {
        //no action
      }
    }
  }

  /**
   * Chooses at most one battery screen per reading: for example a reading of 15 with no pending
   * splash shows the critical screen and sets both flags, so another reading of 15 shows nothing;
   * if only hasPendingSplash is set, the low-battery screen is shown instead.
   */
  private fun showForBatteryPercent(
      activity: AppCompatActivity,
      batteryResult: GetBatteryPercentResult
  ) {
    Logger3.instance.recordLog("AdaptNotificationWatcher",
        message = "$activity detecting if time to show $batteryResult",
        logLevel = LogLevel.DEBUG)
    if (activity is BatteryAlertScreen) {

      val batteryPct = batteryResult.battery.percent

      // Readings of zero or below, and any above 20, produce no screen.
      if (batteryPct > 0) {
        when {
          batteryPct <= 20 && !BigfootApplicationState.hasPendingSplash -> {
            Logger3.instance.recordLog("AdaptNotificationWatcher",
                message = "Displaying Critical Battery with $batteryResult",
                logLevel = LogLevel.DEBUG)
            BigfootApplicationState.hasPendingSplash = true
            BigfootApplicationState.hasPendingLaunch = true
            MessagingCenterDestination(CriticalBatteryNotification()).navigate(activity)
          }
          batteryPct <= 20 && !BigfootApplicationState.hasPendingLaunch -> {
            Logger3.instance.recordLog("AdaptNotificationWatcher",
                message = "Displaying Low Battery with $batteryResult", logLevel = LogLevel.DEBUG)
            BigfootApplicationState.hasPendingLaunch = true
            MessagingCenterDestination(LowBatteryNotification()).navigate(activity)
          }
        }
      }
    }
  }

  override fun onActivityPaused(activity: Activity) {
    EventBusWrapper.instance.unregister(this)
  }

  override fun onActivityStopped(activity: Activity) {
    // Cleared on any stop, so battery navigation and the snackbar stay inactive until a qualifying
    // activity starts again.
    currentFragmentActivity = null
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    // no impl
  }

  override fun onActivityDestroyed(activity: Activity) {
    // no impl
  }

}
