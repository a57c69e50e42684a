/*
 * Handles the bottom sheet that prompts a firmware update. show sends an Activity context to the
 * firmware update screen and logs a tracking event. An expanded state logs that the sheet was
 * presented, and attaching the sheet logs one more event. dismiss does nothing.
 */
package app.ui

import android.app.Activity
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import app.navigation.FirmwareUpdateDestination

internal class LightPackUpdateSheetCallback : BottomSheet.BottomSheetStateManager {

    override fun onSheetAttached(bottomSheet: BottomSheet) {
        TrackManager.dorriMexUpdateFirmwareActionSheetDismissButtonSelected()
    }

    override fun show(context: Context, bottomSheet: BottomSheet) {
        // A non-Activity context skips both the navigation and its tracking event.
        if (context is Activity) {
            FirmwareUpdateDestination(true, false).navigate(context)
            TrackManager.dorriMexUpdateFirmwareActionSheetUpdateButtonSelected()
        }
    }

    override fun dismiss() {
    }

    override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
        if (i == BottomSheetBehavior.STATE_EXPANDED) {
            TrackManager.dorriMexUpdateFirmwareActionSheetPresented()
        }
    }
}
