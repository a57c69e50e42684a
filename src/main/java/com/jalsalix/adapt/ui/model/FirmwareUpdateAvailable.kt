/*
 * Defines the prompt shown when a firmware update is available. Its title, description and button
 * text load lazily on first read. Its button action targets the firmware update screen and
 * overrides postIntentStart to log an analytics event and close the activity that showed the
 * prompt.
 */
package com.jalsalix.adapt.ui.model

import android.app.Activity
import android.content.Intent
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import kotlinx.android.parcel.Parcelize

@Parcelize
class FirmwareUpdateAvailable : BigfootMessageType() {

    override val isLedColorEnforced: Boolean = false
    override val title by lazy { getString(R.string.adapt_software_update_prompt_title) }
    override val message1 by lazy { getString(R.string.adapt_home_firmware_upgrade_modal_description) }
    override val primaryCta by lazy { getString(R.string.adapt_home_firmware_upgrade_modal_cta_title) }
    override val primaryCtaAction: CtaAction = object : FinishCurrentActivityCtaAction(
        intent = Intent(BigfootApplication.APPLICATION, FirmwareUpdateActivity::class.java)
    ) {
        // Logs the selection before finishing the activity that showed the prompt.
        override fun postIntentStart(messagingActivity: Activity) {
            TrackManager.isSoftwareUpdateSelectedFromPrompt()
            messagingActivity.finish()
        }
    }
}
