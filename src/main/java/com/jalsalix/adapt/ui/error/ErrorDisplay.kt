package com.jalsalix.adapt.ui.error

import androidx.annotation.CallSuper
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState

/**
 * A class that defines how to display an error. Examples: dialog, border on layout, new activity
 *
 * @property runtimeOverride if this function returns true, a visual error will not be displayed. It will also call [shutdown]
 */
abstract class ErrorDisplay(private val runtimeOverride: () -> Boolean = { false }) {

    // Both sides start as connected, so no error shows until a state says otherwise.
    protected var leftConnected = true
        private set
    protected var rightConnected = true
        private set

    // Resets to connected after a shutdown set both flags false.
    fun init() {
        leftConnected = true
        rightConnected = true
    }

    /**
     * Updates the bigfoot connections real time, as one of the Bigfoot connections state's may have changed.
     *
     * @param deviceUUID that this error path is related to, in terms of updating status of the right/left device.
     * @param bigfootConnectionState from the [deviceUUID]
     *
     * @return true if the update has made a visual change; false if it did not
     */
    fun updateErrorState(deviceUUID: DeviceUUID, bigfootConnectionState: BigfootConnectionState): Boolean {
        NikeLogger.debug(javaClass.simpleName, "$deviceUUID\n$bigfootConnectionState")

        // Checked on every update. When true, shutdown runs again and false lets the caller try
        // the next display.
        if (runtimeOverride()) {
            shutdown()
            return false
        }

        // Any DeviceUUID that is not a RightDeviceUUID counts as the left side.
        val isRightDevice = deviceUUID is RightDeviceUUID
        // Only CONNECTED_AND_AUTHENTICATED counts as connected. Connected but not yet
        // authenticated is treated as disconnected.
        val isConnected = (bigfootConnectionState == BigfootConnectionState.CONNECTED_AND_AUTHENTICATED)

        if (isRightDevice) {
            rightConnected = isConnected
        } else {
            leftConnected = isConnected
        }

        // Flags are set before this call so subclasses can read both sides' current status.
        return updateBasedOnState(deviceUUID, bigfootConnectionState)
    }

    /**
     * Updates an error display's status based on state
     *
     * @param deviceUUID that this error path is related to, in terms of updating status of the right/left device.
     * @param bigfootConnectionState from the [deviceUUID]
     *
     * @return true if the update has made a visual change; false if it did not
     */
    abstract fun updateBasedOnState(deviceUUID: DeviceUUID, bigfootConnectionState: BigfootConnectionState): Boolean

    /**
     * Shuts the [ErrorDisplay] off. For example, close dialogs.
     */
    @CallSuper
    open fun shutdown() {
        // Both sides read as disconnected until init runs again.
        leftConnected = false
        rightConnected = false
    }
}
