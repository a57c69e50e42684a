package app.connection.state

import android.content.Context
import app.result.AdaptTransition
import app.ripley.BluetoothAdaptDevice

/**
 * Establishes and maintains [AdaptTransition]'s for various devices as
 * identified by the deviceId.
 */
interface ConnectionController {
    /**
     * Retrieve the last [AdaptTransition] reported for the specified [deviceId]
     * If a [AdaptTransition] is not reported then the default value is [NotInitiatedCoreRFConnectionState]
     *
     * @param [deviceId] The deviceId that was used to connect
     * @return [AdaptTransition] that represents the state of the device as identified by [deviceId]
     */
    fun getConnectionState(deviceId: String): AdaptTransition

    /**
     * Registers the specified [listener] to be notified when state changes occur for the specified [deviceId].
     *
     * @param [deviceId] The device id that identifies the connection.
     * @param [listener] The listener to be registered
     */
    fun setStateListener(deviceId: String, listener: ConnectionStateListener)

    /**
     * Attempts to establish a connection to the specified [deviceId].
     *
     * @param [context] The context used for the connection.
     * @param [deviceId] The device id that identifies the connection.
     * @param [address] The address of the device.
     * @param [coreRFBigfoot] The connection that allows interaction with Core RF Devices.
     * @param [authKey] The authentication key of the device.
     */
    fun connect(context: Context, deviceId: String, address: String, coreRFBigfoot: BluetoothAdaptDevice, authKey: ByteArray): Boolean

    /**
     * Takes the same arguments as connect and, like it, reports its outcome as a Boolean.
     */
    fun reconnect(
        context: Context,
        deviceId: String,
        address: String,
        coreRFBigfoot: BluetoothAdaptDevice,
        authKey: ByteArray
    ): Boolean

    /**
     * Disconnects the device identified by [deviceId].
     *
     * @param [deviceId] The device id that identifies the connection.
     */
    fun disconnect(deviceId: String)

    companion object {
        // Private to the companion, so implementing classes cannot read it.
        private val initFlag: Int = 0
    }
}
