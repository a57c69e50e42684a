/*
 * On a tap of the lights button, takes the cached shoe color, moves it to the next preset, then
 * reports the new preset title to analytics, updates the light icon and sends a ChangeColorRequest
 * with RequestType.BOTH.
 */
package com.jalsalix.adapt

import android.view.View
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.base.ChangeColorRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.model.color.LightColor
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache

class LightsClickListener(val setup: SelectLedLightSetup) : View.OnClickListener {
    override fun onClick(view: View?) {
        NikeLogger.breadCrumb("Pressed: Lights")
        InMemoryBigfootCoreCache.currentColor.run {
            // copy keeps the other fields of the cached color and swaps in
            // bigfootColorPreset.next, so the three steps below share one new value.
            copy(bigfootColorPreset.next).let {
                //Analytics
                TrackManager.isLacingScreenColorSelected(setup.activity.getString(LightColor.valueOf(it.bigfootColorPreset).title))
                //UI
                setup.activity.updateShoeLightIcon(it)
                //Send Request
                setup.activity.request(RequestType.BOTH, ChangeColorRequest(it))
            }
        }
    }
}
