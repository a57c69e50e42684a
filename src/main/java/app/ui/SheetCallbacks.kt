/*
 * Holds the bottom-sheet state managers, one for each prompt. Each one maps the sheet's select,
 * dismiss and state callbacks to navigation, an external activity or TrackManager events. Because
 * they live in an object, each manager, along with the voice sheet's lastState, is shared by every
 * sheet that uses it. Two managers come from their own classes, and the rest are anonymous objects
 * here.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import app.navigation.FirmwareUpdateDestination
import app.navigation.PelsaLiaDestination

object SheetCallbacks {

    val googleVoiceSheet: BottomSheet.BottomSheetStateManager = object : BottomSheet.BottomSheetStateManager {

        // Holds the last state seen that was not settling. It starts at 4, so the first settle
        // counts as coming from state 4.
        private var lastState: Int = 4

        override fun onSheetAttached(bottomSheet: BottomSheet) {
        }

        override fun show(context: Context, bottomSheet: BottomSheet) {
            TrackManager.googleVoiceLacingNotificationTryNow()
            // FLAG_ACTIVITY_NEW_TASK lets the voice command start from a context that is not an
            // Activity.
            context.startActivity(Intent(Intent.ACTION_VOICE_COMMAND).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        override fun dismiss() {
            TrackManager.googleVoiceLacingNotificationDismiss()
        }

        override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
            // 35dp converted to pixels for this display, which is 70px at density 2.0.
            val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, context.resources.displayMetrics)
            when {
                // In state 4 the content is hidden and pushed down 35dp at once. Leaving state 4
                // through settling fades it back in and moves it up the same distance over 400ms
                // after a 200ms delay, and logs the presented event. Both moves are relative, so
                // each pair cancels out.
                i == 4 -> constraintLayout.animate()
                        .setInterpolator(DecelerateInterpolator())
                        .alpha(0f)
                        .translationYBy(dp)
                        .setDuration(0)
                        .setStartDelay(0)
                        .start()
                i == BottomSheetBehavior.STATE_SETTLING && lastState == 4 -> {
                    TrackManager.googleVoiceLacingNotificationPresented()
                    constraintLayout.animate()
                            .setInterpolator(DecelerateInterpolator())
                            .alpha(1f)
                            .translationYBy(-1 * dp)
                            .setDuration(400L)
                            .setStartDelay(200L)
                            .start()
                }
            }
            // Settling is not recorded, so the check above still sees the state from before
            // settling began.
            if (i != BottomSheetBehavior.STATE_SETTLING) {
                lastState = i
            }
        }
    }
    val pulsingLightsSheet: BottomSheet.BottomSheetStateManager = object : BottomSheet.BottomSheetStateManager {

        override fun onSheetAttached(bottomSheet: BottomSheet) {
        }

        override fun show(context: Context, bottomSheet: BottomSheet) {
            // A non-Activity context does nothing, and this sheet logs no selection event.
            if (context is Activity) {
                FirmwareUpdateDestination(true, false).navigate(context)
            }
        }

        override fun dismiss() {
        }

        override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
            if (i == BottomSheetBehavior.STATE_EXPANDED) {
                TrackManager.pulsingLightsFirmwareNotificationPresented()
            }
        }
    }

    val dorriMexActivatedSheet: BottomSheet.BottomSheetStateManager = object : BottomSheet.BottomSheetStateManager {

        override fun onSheetAttached(bottomSheet: BottomSheet) {
        }

        override fun show(context: Context, bottomSheet: BottomSheet) {
            // Navigation and its OK event happen only for an Activity context.
            if (context is Activity) {
                PelsaLiaDestination().navigate(context)
                TrackManager.dorriMexActivatedActionSheetOkButtonSelected()
            }
        }

        override fun dismiss() {
            TrackManager.dorriMexActivatedActionSheetDismissButtonSelected()
        }

        override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
            if (i == BottomSheetBehavior.STATE_EXPANDED) {
                TrackManager.dorriMexActivatedActionSheetPresented()
            }
        }
    }

    /**
     * These two come from separate classes and are created once, along with this object.
     */
    val dorriMexUpdateSheet: BottomSheet.BottomSheetStateManager = LightPackUpdateSheetCallback()

    val zendeZoSheet: BottomSheet.BottomSheetStateManager = ZendeZoSheetCallback()

    val gestureFirmwareSheet: BottomSheet.BottomSheetStateManager = object : BottomSheet.BottomSheetStateManager {

        override fun onSheetAttached(bottomSheet: BottomSheet) {
        }

        override fun show(context: Context, bottomSheet: BottomSheet) {
            // The selection is logged before the Activity check, so it is recorded even when no
            // navigation follows.
            TrackManager.gestureFirmwareUpdateNotificationSelected()
            if (context is Activity) {
                FirmwareUpdateDestination(true, false).navigate(context)
            }
        }

        override fun dismiss() {
            TrackManager.gestureFirmwareUpdateNotificationDismissed()
        }

        override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
        }
    }

}
