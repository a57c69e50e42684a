/*
 * Picks the prompt for whichever shoes are disconnected, checking both, then right, then left.
 * Only when both are connected does it call bothConnected, and it then returns an empty string.
 */
package com.jalsalix.adapt.ui.helper

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString

object DmcHelper {

    fun getDmcMessage(
        leftShoeConnected: Boolean,
        rightShoeConnected: Boolean,
        bothConnected: () -> Unit,
    ): String = when {
        !rightShoeConnected && !leftShoeConnected -> {
            getString(R.string.adapt_home_view_connect_devices_message)
        }
        !rightShoeConnected -> {
            getString(R.string.adapt_home_view_connect_right_device_message)
        }
        !leftShoeConnected -> {
            getString(R.string.adapt_home_view_connect_left_device_message)
        }
        else -> {
            bothConnected()
            ""
        }
    }
}
