/*
 * One click listener serving several screens. clickType picks the branch, and target is cast to
 * the class that branch expects, so a mismatched pair throws ClassCastException on click. The
 * branches turn gestures on after the intro, open a bottom sheet, save modes, resume both shoes
 * with orthotics selected, cancel a firmware update, or log a label and open regulatory details.
 */
package ui

import nordanor.controller.Side
import app.syvabex.FirmwareCancelPushRequest
import android.view.View
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GestureIntroModalActivity
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.modes.ModeEditActivity
import com.jalsalix.adapt.ui.settings.SettingsRegulatoryActivity
import app.logging.Logger3
import adapt.settings.SharedPrefsAppSettings
import app.firmwareupdate.FirmwareUpdatingFragment
import app.navigation.RegulatoryFccDetailsDestination
import app.adapt.onboarding.PutOnShoesFragment
import parcelable.EmptyParcelable
import app.adapt.request.ResumeRequest
import app.adapt.request.SetGestureConfigRequest

/**
 * Any clickType outside 0 to 4 takes the regulatory branch.
 */
class ClickHandler(val target: Any, val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(clickType) {
            // Shows the left shoe tip, collapses the intro sheet, marks the intro seen and sends
            // the gesture config to both shoes.
            0     -> {
                val activity = target as GestureIntroModalActivity
                activity.showLeftShoeTip = true
                activity.binding.bottomSheet.collapse()
                SharedPrefsAppSettings.markGesturesIntroSeen()
                TrackManager.gestureIntroModalSelectsTurnOn()
                activity.deviceController.requestTo(Shoe.BOTH, SetGestureConfigRequest())
            }
            1     -> BottomSheet.showSheet(target as BottomSheet)
            2     -> (target as ModeEditActivity).saveModes()
            // Clears both stored battery levels before sending ResumeRequest to both shoes.
            3     -> {
                val fragment = target as PutOnShoesFragment
                fragment.orthoticsSelected = true
                val state = fragment.batteryTracker
                state.leftBattery = null
                state.rightBattery = null
                fragment.deviceController.requestTo(Shoe.BOTH, ResumeRequest)
            }
            4     -> {
                val fragment = target as FirmwareUpdatingFragment
                val logger = Logger3.instance
                logger.logBreadcrumb("Pressed: Firmware Update Cancel : FW_STATS")
                TrackManager.softwareUpdateUserCancels()
                val service = BigfootApplication.globals.services().firmwareUpdateService
                // With no update service the cancel is only logged and tracked. With a service,
                // stopRequested is set, and a cancel push goes to both sides only if a requester
                // exists.
                if (service != null) {
                    logger.logBreadcrumb("STOP_FW_UPDATE : FW_STATS")
                    service.stopRequested = true
                    val channel = service.requester
                    if (channel != null) {
                        channel.handleRequest(Side.BOTH, FirmwareCancelPushRequest())
                    }
                }
                // Runs whether or not a service was found; a detached fragment has a null
                // activity, so nothing finishes then.
                fragment.activity?.finish()
            }

            else  -> {
                val activity = target as SettingsRegulatoryActivity
                Logger3.instance.logBreadcrumb(activity.canadaRegulatoryLabel)
                RegulatoryFccDetailsDestination(EmptyParcelable).navigate(activity)
            }
        }
    }
}
