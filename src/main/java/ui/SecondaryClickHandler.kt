/*
 * Companion listener using the same scheme as ClickHandler. clickType selects a branch, and target
 * is cast to that branch's class, so a wrong pairing throws ClassCastException on click. The
 * branches open the gestures tutorial, dismiss a bottom sheet, close the firmware sheet, start
 * multi-pair, resume shoes without orthotics, or else open support tips.
 */
package ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GestureIntroModalActivity
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity
import com.jalsalix.adapt.ui.dorsano.DorsaNoActivity
import com.jalsalix.adapt.ui.settings.SettingsSupportActivity
import app.navigation.GesturesTutorialDestination
import app.navigation.PairingDestination
import app.navigation.SupportTipsDestination
import app.adapt.onboarding.PutOnShoesFragment
import app.adapt.request.ResumeRequest
import adapt.settings.SharedPrefsAppSettings

class SecondaryClickHandler(val target: Any, val clickType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(clickType) {

            // Like the intro's turn-on path it marks the intro seen, but it opens the tutorial,
            // passing whether double tap is enabled.
            0    -> {
                val activity = target as GestureIntroModalActivity
                activity.binding.bottomSheet.collapse()
                SharedPrefsAppSettings.markGesturesIntroSeen()
                TrackManager.gestureIntroModalSelectsLearnMore()
                GesturesTutorialDestination(activity.doubleTapEnabled).navigate(activity)
            }
            1    -> {
                val sheet = target as BottomSheet
                sheet.bottomSheetStateManager.dismiss()
                // When behavior is null, only the state manager's dismissal happens.
                sheet.behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            2    -> {
                val activity = target as DorriMexActivity
                activity.binding.dorriMexUpdateFirmwareBottomSheet.collapse()
                TrackManager.dorriMexUpdateFirmwareActionSheetDismissButtonSelected()
                // Stops the shaded backdrop from taking clicks once the sheet is collapsed.
                activity.binding.notSupportedShadedBackground.isClickable = false
            }
            3    -> {
                val activity = target as DorsaNoActivity
                TrackManager.multipairAddNewShoe()
                // apply updates the multi-pair flag in memory at once and writes it to disk in the
                // background, before pairing opens.
                val editor = SharedPrefsAppSettings.instance.getSharedPreferences().edit()
                editor.putBoolean("PREF_IS_MULTI_PAIR", true)
                editor.apply()
                TrackManager.multipairPairingFlowStarted()
                PairingDestination().navigate(activity)
            }
            4    -> {
                val fragment = target as PutOnShoesFragment
                // Mirrors ClickHandler's clickType 3 but records orthotics as not selected.
                fragment.orthoticsSelected = false
                val state = fragment.batteryTracker
                state.leftBattery = null
                state.rightBattery = null
                fragment.deviceController.requestTo(Shoe.BOTH, ResumeRequest)
            }
            else -> SupportTipsDestination.navigate(target as SettingsSupportActivity)
        }
    }
}
