/*
 * Drives the bottom sheet that offers the Jordan app icon inside PelsaLiaActivity, keeping all
 * state in the activity's appSettings and badgeCounter. Choosing the icon saves the selection, and
 * a dialog callback then swaps the enabled launcher component and restarts the app. Dismissing or
 * attaching the sheet sets the Jordan icon badge flag and updates its count. The first full
 * expansion is tracked only once.
 */
package app.pelsalia

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.JordanLauncherAlias
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.settings.AppIcon
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.device.firmware.CommonDialogs
import app.ui.BadgeCounter

class AppIconBottomSheetListener(private val activity: PelsaLiaActivity) : BottomSheet.BottomSheetStateManager {
    override fun show(context: Context, sheet: BottomSheet) {
        TrackManager.appIconBottomSheetSetSelected()
        // If Jordan is already the selection, nothing is switched and only the secondary panel is
        // shown.
        if (AppIcon.Jordan == activity.appSettings.getAppIconSelection()) {
            activity.binding.secondaryPanel.show()
            return
        }

        // The settings are written before the dialog appears, while the component changes wait for
        // the dialog's callback.
        activity.appSettings.setShouldShowJordanAppIconBadge(false)
        activity.appSettings.setAppIconSelection(AppIcon.Jordan)
        CommonDialogs.instance.showAppIconChangedDialog(
            activity,
            AppIcon.Jordan
        ) { view ->
            activity.packageManager.setComponentEnabledSetting(
                ComponentName(activity.applicationContext, SplashScreenActivity::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )

            // SplashScreenActivity is disabled first and JordanLauncherAlias is enabled second,
            // both with DONT_KILL_APP so the process keeps running until the restart below.
            activity.packageManager.setComponentEnabledSetting(
                ComponentName(activity.applicationContext, JordanLauncherAlias::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            // The restart skips the splash screen and uses a delayTime of 2000, and the dialog
            // view is dismissed after the call.
            AdaptRestartActivity.restart(
                showSplashScreen = false,
                delayTime = 2000
            )
            view.dismiss()
        }
    }
    override fun dismiss() {
        TrackManager.appIconBottomSheetMaybeLater()
        // If badgeCounter is null, only the badge flag below is set.
        activity.badgeCounter?.let {
            it.updateTypeCount(
                BadgeCounter.BadgeType.JordanAppIcon
            )
        }
        activity.appSettings.setShouldShowJordanAppIconBadge(true)
    }

    override fun onStateChanged(sheetState: Int, lockableView: ConstraintLayout, context: Context) {
        if (BottomSheetBehavior.STATE_EXPANDED == sheetState) {
            // Only an expansion made while hasSeenJordanAppIcon is false is tracked, and marking
            // it seen stops later expansions from tracking again.
            if (!activity.appSettings.hasSeenJordanAppIcon()) {
                TrackManager.appIconBottomSheetPresented()
                activity.appSettings.markJordanAppIconSeen()
            }
        }
    }

    /**
     * Does the same work as dismiss (maybe-later analytics, badge count update, badge flag on), so
     * attaching the sheet already raises the badge.
     */
    override fun onSheetAttached(sheet: BottomSheet) {
        TrackManager.appIconBottomSheetMaybeLater()
        activity.badgeCounter?.let {
            it.updateTypeCount(
                BadgeCounter.BadgeType.JordanAppIcon
            )
        }
        activity.appSettings.setShouldShowJordanAppIconBadge(true)
    }
}
