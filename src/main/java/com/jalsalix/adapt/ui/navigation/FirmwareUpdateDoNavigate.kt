/*
 * Opens FirmwareUpdateActivity and passes whether the user started it under user_initiated, both
 * flags false by default.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

data class FirmwareUpdateDoNavigate(
    private val isUserInitiated: Boolean = false,
    private val animate: Boolean = false
) : ActivityDoNavigate<FirmwareUpdateActivity>(FirmwareUpdateActivity::class.java) {
    override fun applyToIntent(intent: Intent) {
        intent.putExtra("user_initiated", isUserInitiated)
    }

    /**
     * When animate is false, both transition resources are 0, which overridePendingTransition
     * treats as no animation; otherwise the UiDoNavigate defaults apply.
     */
    override val animateIn: Int
        get() = if (animate) super.animateIn else 0

    override val animateOut: Int
        get() = if (animate) super.animateOut else 0
}
