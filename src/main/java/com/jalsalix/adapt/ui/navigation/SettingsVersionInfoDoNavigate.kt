/*
 * Opens the version info screen with a version info navigation state stored as a parcelable extra.
 * Both transition animation values are set to 0.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.model.SettingsNavigation
import com.jalsalix.adapt.ui.settings.SettingsVersionInfoActivity

/**
 * [DoNavigate] implementation to show the [SettingsVersionInfoActivity] with a [state]
 * passed along.
 */
data class SettingsVersionInfoDoNavigate(
    private val state: SettingsNavigation.VersionInfo
) : ActivityDoNavigate<SettingsVersionInfoActivity>(
    activityClz = SettingsVersionInfoActivity::class.java
) {
    override fun applyToIntent(intent: Intent) {
        // The receiving screen must read this extra with the exact key version_info_type.
        intent.putExtra("version_info_type", state as Parcelable)
    }

    override val animateIn: Int
        get() = 0
    override val animateOut: Int
        get() = 0
}
