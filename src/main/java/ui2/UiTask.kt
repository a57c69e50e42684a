package ui2

import android.app.Activity
import android.os.Build
import android.os.Process
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.ripley.FirmwareTransfer
import app.ripley.SlotCheckTask
import app.pelsalia.GestureEnabledAction

/**
 * Each __kind expects a particular __target type, so a mismatched pair makes run throw
 * ClassCastException at the cast. Kinds 4 and above all take the else branch.
 */
internal class UiTask(private val __target: Any, private val __kind: Int) : Runnable {
    override fun run() {
        when (__kind) {
            0 -> {
                val activity = __target as Activity
                // A finishing activity is not recreated.
                if (activity.isFinishing) {
                    return
                }
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt < Build.VERSION_CODES.P) {
                    var ok = false
                    // The reflective route needs the execute method where it is supported, plus at
                    // least one of the two fields. Otherwise control falls through to the plain
                    // recreate below.
                    if ((!ActivityRecreateHelper.supportsExecute() || ActivityRecreateHelper.executeMethod != null) &&
                        (ActivityRecreateHelper.primaryField != null || ActivityRecreateHelper.fallbackField != null)
                    ) {
                        try {
                            val token = ActivityRecreateHelper.tokenField.get(activity)
                            if (token != null) {
                                val thread = ActivityRecreateHelper.threadField.get(activity)
                                if (thread != null) {
                                    val application = activity.application
                                    val callbacks = ActivityRecreateHelper.ActivityCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    ActivityRecreateHelper.handler.post(BatteryAnimations(callbacks, token))
                                    try {
                                        if (ActivityRecreateHelper.supportsExecute()) {
                                            // The arguments are positional, so their count and
                                            // order must match the reflected method's signature.
                                            ActivityRecreateHelper.executeMethod!!.invoke(
                                                thread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // This runs in finally, so the callbacks are cleaned up
                                        // even if the recreate throws. A throw leaves ok false, so
                                        // the plain recreate still runs.
                                        ActivityRecreateHelper.handler.post(BatteryEventAnimator(application, callbacks))
                                    }
                                    ok = true
                                }
                            }
                        } catch (e: Throwable) {
                            // no action required, fallback action taken by ok = false
                        }
                    }
                    // fall back to a plain recreate
                    if (!ok) {
                        activity.recreate()
                    }
                } else {
                    activity.recreate()
                }
            }

            1 -> {
                val command = __target as Runnable
                // This lowers the priority of the thread running this task, and the lower priority
                // stays on that thread after the command returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                command.run()
            }

            2 -> {
                val activity = __target as GesturesTutorialActivity
                activity.binding.bottomSheet.apply {
                    stateManager = activity.stateManager
                    overlayView = activity.binding.shadedBackground
                    animateEnabled = true
                    setupBehavior()
                }
            }

            3 -> {
                val activity = __target as PelsaLiaActivity
                TrackManager.gestureEnabledToastShown()
                activity.binding.toast.apply {
                    setTitleRes(R.string.adapt_unlace_gesture_toast_enabled_title)
                    setDescription(R.string.adapt_unlace_gesture_toast_enabled_body)
                    setOnCloseClickListener(GestureEnabledAction(activity))
                }.show()
            }

            else -> SlotCheckTask(__target as FirmwareTransfer).run()
        }
    }
}
