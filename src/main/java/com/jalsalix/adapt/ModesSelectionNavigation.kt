/*
 * Callback that logs the modes breadcrumb and then opens mode selection for the listener's
 * activity.
 */
package com.jalsalix.adapt

import com.jalsalix.adapt.ui.navigation.ModeSelectionDoNavigate

class ModesSelectionNavigation(private val listener: ModesClickListener) : () -> Unit {
    override fun invoke() {
        NikeLogger.breadCrumb("Pressed: Modes")
        ModeSelectionDoNavigate.from(listener.activity)
    }
}
