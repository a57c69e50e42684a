/*
 * When invoked, gives the select_led_light frame a tap handler wrapped in SingleClickListener and
 * a long press handler, both reaching the activity through this setup.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import android.widget.FrameLayout
import com.jalsalix.adapt.ui.view.SingleClickListener

class SelectLedLightSetup(val activity: PelsaLiaActivity) : () -> Unit {
    /**
     * Needs the content view set first; otherwise findViewById returns null and setting a listener
     * throws.
     */
    override fun invoke() {
        //Lights
        activity.findViewById<FrameLayout>(R.id.select_led_light).setOnClickListener(SingleClickListener(LightsClickListener(this)))
        activity.findViewById<FrameLayout>(R.id.select_led_light).setOnLongClickListener(LightsLongClickListener(this))
    }
}
