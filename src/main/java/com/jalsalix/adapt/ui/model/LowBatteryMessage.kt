/*
 * Defines the low-battery notice with a dismiss button. Unlike the firmware messages, it does not
 * override isLedColorEnforced.
 */
package com.jalsalix.adapt.ui.model

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import kotlinx.android.parcel.Parcelize

@Parcelize
class LowBatteryMessage : BigfootMessageType() {

    override val title by lazy { getString(R.string.bigfoot_low_battery_notification_title) }
    override val message1 by lazy { getString(R.string.bigfoot_low_battery_notification_message) }
    override val primaryCta by lazy { getString(R.string.bigfoot_dismiss_cta) }
    /**
     * Uses the shared singleton action instead of building an intent.
     */
    override val primaryCtaAction: CtaAction = OnBackPressCtaAction
}
