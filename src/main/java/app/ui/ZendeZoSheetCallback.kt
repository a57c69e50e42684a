/*
 * Handles the intro action sheet. Choosing OK collapses the sheet and logs the choice. Each
 * expanded state marks the default connected pairing as having seen the intro in the stored shoe
 * list, saves the list and logs that the sheet was presented.
 */
package app.ui

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import app.device.firmware.ConnectedShoeHelper
import adapt.setup.PairData

internal class ZendeZoSheetCallback : BottomSheet.BottomSheetStateManager {

    override fun onSheetAttached(bottomSheet: BottomSheet) {
    }

    override fun show(context: Context, bottomSheet: BottomSheet) {
        bottomSheet.collapse()
        TrackManager.zendeZoActionSheetUserSelectsOkay()
    }

    override fun dismiss() {
    }

    override fun onStateChanged(i: Int, constraintLayout: ConstraintLayout, context: Context) {
        if (i == BottomSheetBehavior.STATE_EXPANDED) {
            val defaultAndConnectedId = PairDataRepository.getDefaultAndConnectedId()
            (ConnectedShoeHelper.settingsStore.getShoeDataList() ?: ArrayList<PairData>()).apply {
                find {
                    it.staticPairId == defaultAndConnectedId
                }?.apply {
                    hasSeenZendeZoIntro = true
                }
                ConnectedShoeHelper.settingsStore.saveShoeDataList(this)
            }
            TrackManager.zendeZoActionSheetPresented()
        }
    }
}
