/*
 * Callback that opens the battery state screen for the activity held by the given click listener.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.navigation.BatteryStateDoNavigate

class BatteryStateNavigation(private val listener: BatteryClickListener) : () -> Unit {
    override fun invoke() {
        BatteryStateDoNavigate.from(listener.activity)
    }
}
