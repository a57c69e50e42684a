/*
 * Opens the reset shoes screen with no extras and overrides both transition animation values to 0.
 */
package com.jalsalix.adapt.ui.navigation

import com.jalsalix.adapt.ui.settings.SettingsResetShoesActivity

/**
 * [DoNavigate] implementation to show the [SettingsResetShoesActivity].
 */
object SettingsResetShoesDoNavigate : ActivityDoNavigate<SettingsResetShoesActivity>(
    activityClz = SettingsResetShoesActivity::class.java
) {
    override val animateIn: Int
        get() = 0
    override val animateOut: Int
        get() = 0
}
