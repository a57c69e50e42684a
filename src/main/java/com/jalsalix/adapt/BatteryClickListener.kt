/*
 * Handles taps on the battery button: it logs a breadcrumb, then runs the activity's
 * animateIconTouch on the tapped view with a callback that opens the battery state screen.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import android.view.View

/**
 * Button to go to battery state page
 */
class BatteryClickListener(val activity: PelsaLiaActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        NikeLogger.breadCrumb("Pressed: Battery")
        with(activity) {
            view.animateIconTouch(BatteryStateNavigation(this@BatteryClickListener))
        }
    }
}
