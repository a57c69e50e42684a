/*
 * Opens FirmwareUpdateActivity and passes FirmwareUpdateState.RESTARTING as a Serializable extra
 * under PARAM_LOAD_NEXT_STATE. There is no result and the caller is kept.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import app.device.firmware.FirmwareUpdateState
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import java.io.Serializable

object FirmwareReconnectDoNavigate : ActivityDoNavigate<FirmwareUpdateActivity>(FirmwareUpdateActivity::class.java) {
    override fun applyToIntent(intent: Intent) {

        intent.putExtra("PARAM_LOAD_NEXT_STATE", FirmwareUpdateState.RESTARTING as Serializable)
    }
}
