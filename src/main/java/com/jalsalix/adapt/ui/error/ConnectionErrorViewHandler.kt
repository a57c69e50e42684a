package com.jalsalix.adapt.ui.error

import androidx.lifecycle.Lifecycle

import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice

/*
 * Takes the paired left and right Bigfoot devices for a list of watchers that
 * control error display.
 *
 * Create through the companion's create function.
 */
interface ConnectionErrorViewHandler {
    /**
     * Passes the current left and right pair on to the watchers.
     */
    fun updateBigfootPairedDevices(leftDevice: BigfootDevice, rightDevice: BigfootDevice)

    companion object {
        // The lifecycle is handed to the implementation together with the watchers, which are kept
        // in the given order.
        fun create(
                lifecycle: Lifecycle,
                connectionErrorWatchers: List<ErrorDisplay>
        ): ConnectionErrorViewHandler =
                ConnectionErrorViewHandlerImpl(
                        lifecycle,
                        connectionErrorWatchers
                )
    }
}
