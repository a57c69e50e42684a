/*
 * Long press on the lights button runs the touch animation with a callback that opens the lighting
 * screen.
 */
package com.jalsalix.adapt

import android.view.View
import com.jalsalix.adapt.ui.navigation.LightingDoNavigate

/**
 * Button to go to light control
 */
class LightsLongClickListener(val setup: SelectLedLightSetup) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        with(setup.activity) {
            view.animateIconTouch { LightingDoNavigate.from(setup.activity) }
        }
        // Returning true consumes the long press.
        return true
    }
}
