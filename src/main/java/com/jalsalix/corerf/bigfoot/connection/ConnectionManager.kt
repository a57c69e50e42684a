/*
 * Keeps one GATT connection per device id and drives it from connecting, through service
 * discovery, to authentication, reporting each accepted state change to a per-device listener.
 * establishConnection registers a CoreRFDeviceManager in observingGatts and a DeviceCallback in
 * callbacks. The Android GATT callback then turns connection events into CoreRFConnectionState
 * values, and either service discovery or a reconnect with known services hands off to
 * subscribeAndAuthenticate, which enables notifications and then authenticates. Every state change
 * goes through updateBigfootConnection, which stores the state on the manager and, for
 * disconnected, failed or unresolvable states, calls shutdownDevice to silence callbacks, close
 * the GATT and drop the manager. The lock monitor serializes establishConnection, reconnect,
 * currentState and shutdownDevice; JVM monitors are reentrant, so these can call each other while
 * holding it.
 */
package com.jalsalix.corerf.bigfoot.connection

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.RequiresPermission
import com.jalsalix.corerf.bigfoot.Authentication
import com.jalsalix.corerf.bigfoot.CoreRFConstants
import com.jalsalix.corerf.bigfoot.ICoreRFBigfoot
import com.jalsalix.corerf.bigfoot.logger
import com.jalsalix.corerf.bigfoot.model.CoreRFAuthentication
import com.jalsalix.corerf.bigfoot.model.UserSuccessfullyPairedShoes
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException

// Runs the action only when this is true and returns this value unchanged.
private fun Boolean.ifTrue(action: () -> Unit) = this.apply {
    if (this) { action.invoke() }
}

/**
 * A single shared instance, so every map and list below is process-wide and keyed by device id.
 */
internal object ConnectionManager : IConnectionManager {

    private val tag = ConnectionManager::class.java.simpleName
    /**
     * Milliseconds; establishConnection waits at least this long after a device last returned to
     * NotInitiated before trying again.
     */
    private const val THREAD_SLEEP_MAGIC_TIME_FOR_RECONNECTION: Int = 3000

    /**
     * Device id to its live manager; an entry exists from a non-null connectGatt until
     * shutdownDevice, and updateBigfootConnection ignores ids that have none.
     */
    private val observingGatts: MutableMap<String, CoreRFDeviceManager> = ConcurrentHashMap()
    /**
     * Latest snapshot per device, rewritten on every accepted state change.
     */
    private val connections: MutableMap<String, CoreRFConnection> = ConcurrentHashMap()
    /**
     * Every DeviceCallback handed to connectGatt; shutdownDevice removes a device's callbacks and
     * marks them dead, so late events from a closed GATT are dropped by their isAlive checks.
     */
    private val callbacks: MutableList<DeviceCallback> = Vector()
    private val lock = Any()

    /**
     * Time in ms at which each device last entered NotInitiated, read by establishConnection to
     * delay a fresh attempt.
     */
    private val minWaitBetweenConnection: MutableMap<String, Long> = ConcurrentHashMap()
    /**
     * One listener per device; adding again for the same id replaces the earlier listener.
     */
    private val connectionStateListeners: MutableMap<String, ConnectionStateListener> = ConcurrentHashMap()

    override fun addConnectionListener(deviceId: String, connectionStateListener: ConnectionStateListener) {
        connectionStateListeners[deviceId] = connectionStateListener
    }

    override fun removeConnectionListener(deviceId: String) {
        connectionStateListeners.remove(deviceId)
    }

    /**
     * Single entry point for state changes. A device without a manager is ignored. A state equal
     * to the current one (data-class equality on type and fields) is only re-sent to the listener,
     * with no storing or cleanup; any other state is stored, may trigger shutdownDevice, and is
     * sent to the listener last.
     */
    internal fun updateBigfootConnection(coreRFConnectionState: CoreRFConnectionState) {
        val it = observingGatts[coreRFConnectionState.deviceId]
        it?.let { manager ->
            if (manager.connectionState == coreRFConnectionState) {
                logger.error("updateBigfootConnection: " + coreRFConnectionState.toString() + ", Same connection was logged twice in a row.")
                connectionStateListeners[manager.deviceId]?.onConnectionChanged(
                    manager.deviceId,
                    coreRFConnectionState
                )
                return@updateBigfootConnection
            }
            manager.connectionState = coreRFConnectionState
            connections[manager.deviceId] =
                CoreRFConnection(manager.deviceId, manager.coreRFBigfoot, coreRFConnectionState)
            logger.debug("updateBigfootConnection" + connections[manager.deviceId].toString())
            // Cleanup
            when (coreRFConnectionState) {
                is DisconnectedCoreRFConnectionState -> {
                    shutdownDevice(manager.deviceId)
                }
                is ConnectedAndAuthenticationFailureCoreRFConnectionState -> {
                    shutdownDevice(manager.deviceId)
                }
                is UserInterventionRequired -> {
                    shutdownDevice(manager.deviceId)
                }
                is CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState -> {
                    shutdownDevice(manager.deviceId)
                }
                else -> {}
            }
            // Only reached through shutdownDevice; the timestamp feeds the reconnection delay in
            // establishConnection.
            if (coreRFConnectionState is NotInitiatedCoreRFConnectionState) {
                minWaitBetweenConnection[coreRFConnectionState.deviceId] = System.currentTimeMillis()
            }
            connectionStateListeners[manager.deviceId]?.onConnectionChanged(manager.deviceId, coreRFConnectionState)
        }
    }

    /**
     * Returns true once a new GATT connect has been started, false when connectGatt gives null, or
     * reconnect's result for a device that already has a manager. The delay below sleeps while
     * holding lock, so other synchronized calls wait with it.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH])
    @Throws(InterruptedException::class)
    override fun establishConnection(
        context: Context,
        deviceId: String,
        address: String,
        coreRFBigfoot: ICoreRFBigfoot,
        authkey: ByteArray
    ): Boolean = synchronized(lock) {
        logger.debug("Establishing Connection with: $deviceId\t$address", tag = tag)
        logger.debug("Establishing Connection has $observingGatts")

        // Worked example: NotInitiated recorded at 10,000 ms and now is 11,000 ms gives 10,000 +
        // 3,000 − 11,000 = 2,000 ms of sleep; with no record the result is negative and nothing
        // sleeps.
        val waitForMeSeconds = (minWaitBetweenConnection[deviceId] ?: 0) + THREAD_SLEEP_MAGIC_TIME_FOR_RECONNECTION - System.currentTimeMillis()
        if (waitForMeSeconds > 0) {
            Thread.sleep(waitForMeSeconds)
        }

        // An existing manager means its GATT object is reused through reconnect rather than
        // opening a second one.
        if (observingGatts.containsKey(deviceId)) return reconnect(deviceId)

        // Only logs a device already connected at the system level; the flow below continues
        // either way.
        val currentlyConnectedDevices = context.getSystemService(BluetoothManager::class.java)!!
        currentlyConnectedDevices.getConnectedDevices(BluetoothProfile.GATT)
            .forEach {
                if (it.address == address) {
                    logger.error("\uD83D\uDCA3 Found a currently connected device from a previous application session!")
                }
            }

        // The callback is registered before connectGatt so shutdownDevice can find and silence it
        // whatever happens next.
        val callback = DeviceCallback(deviceId, context, address, coreRFBigfoot)
        callbacks.add(callback)

        logger.debug("BluetoothCallback Created, " + callback.toString() + "\n" + "callbackAddr:" + System.identityHashCode(callback))
        logger.debug(
            "BluetoothCallback Created, All Callbacks, " + callbacks.joinToString(
                separator = "\n"
            ) { it.toString() + "\n" + "callbackAddr:" + System.identityHashCode(it) }
        )

        val bluetoothDevice = context.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice(address)
        // autoConnect is false, so Android makes a direct connection attempt over the LE
        // transport.
        val gatt =
            bluetoothDevice?.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        if (gatt == null) {
            updateBigfootConnection(UserInterventionRequired(deviceId))
            return false
        } else {
            // The state update runs after the manager is registered
            observingGatts[deviceId] = CoreRFDeviceManager(
                coreRFBigfoot = coreRFBigfoot,
                bluetoothGatt = gatt,
                deviceId = deviceId,
                authKey = authkey
            )
            updateBigfootConnection(ConnectionStartingCoreRFConnectionState(deviceId))
        }
        return true
    }

    /**
     * Runs at most one authentication attempt per manager at a time. The latch starts at zero, so
     * the first caller passes; each caller waits for the previous latch, installs a fresh one with
     * count one, and every exit path below counts it down exactly once. Holding authLock during
     * the wait makes concurrent callers queue one behind another.
     */
    private fun subscribeAndAuthenticate(deviceManager: CoreRFDeviceManager) {
        logger.debug("subscribeAndAuthenticate: pre lock, requesting with $deviceManager", tag = null)
        synchronized(deviceManager.authLock) {
            deviceManager.authLatch.await()
            deviceManager.authLatch = CountDownLatch(1)
        }

        logger.debug("subscribeAndAuthenticate: post lock, requesting with $deviceManager", tag = null)

        // A state already inside or past the authentication flow means an earlier attempt ran, so
        // the latch is released and nothing more is done.
        when(deviceManager.connectionState) {
            is ConnectedAndRequiresAuthenticationCoreRFConnectionState,
            is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState,
            is ConnectedAndAuthenticatedCoreRFConnectionState,
            -> {
                logger.debug("subscribeAndAuthenticate, had ${deviceManager.connectionState}, preventing a second authentication attempt")
                deviceManager.authLatch.countDown()
                return
            }
            else -> {}
        }

        val address = deviceManager.bluetoothGatt.device.address
        logger.debug("subscribeAndAuthenticate:" + deviceManager.deviceId + "\t" + address)
        // A key equal to Authentication.DEFAULT_KEY is reported as requiring authentication; any
        // other key is reported as going straight into the authentication flow.
        if (deviceManager.authKey.contentEquals(Authentication.DEFAULT_KEY)) {
            updateBigfootConnection(ConnectedAndRequiresAuthenticationCoreRFConnectionState(deviceManager.deviceId))
            logger.debug("CONNECTED_AND_REQUIRES_AUTHENTICATION:" + deviceManager.deviceId + "\t" + address + "\t\uD83D\uDDDD")
        } else {
            updateBigfootConnection(ConnectedAndStartingAuthenticationFlowCoreRFConnectionState(deviceManager.deviceId))
            logger.debug("CONNECTED_AND_STARTING_AUTHENTICATION_FLOW:" + deviceManager.deviceId + "\t" + address + "\t\uD83D\uDDDD")
        }
        // Notifications are enabled first; only a true response leads to authenticate, and a false
        // one just releases the latch with no state change.
        deviceManager.coreRFBigfoot.updateDeviceNotifications(true, object : BigfootRequest<Boolean> {

                override fun response(response: Boolean) {
                    logger.debug("subscribeAndAuthenticate::UpdateDeviceNotifications: ${deviceManager.deviceId}\t${System.identityHashCode(this)} response: $response")
                    if (response) {
                        deviceManager.coreRFBigfoot.authenticate(
                            object :
                                BigfootRequestWithValue<CoreRFAuthentication, ByteArray> {
                                // Read by the bigfoot when it needs the key; returns the manager's
                                // current authKey at that moment.
                                override val value: ByteArray get() {
                                    logger.debug("subscribeAndAuthenticate::UpdateDeviceNotifications: ${deviceManager.deviceId}\t${System.identityHashCode(this)} Requesting Authentication Key for ${deviceManager.deviceId}")
                                    return deviceManager.authKey
                                }

                                override fun response(response: CoreRFAuthentication) {
                                    logger.debug("subscribeAndAuthenticate::UpdateDeviceNotifications: ${deviceManager.deviceId}\t${System.identityHashCode(this)} Authenticate response: $response", tag="ConnectionManager")
                                    if (response is UserSuccessfullyPairedShoes) {
                                        // Only a session that started with the default key adopts
                                        // the key from the response, so later attempts on this
                                        // manager use it; any other key is kept.
                                        if (deviceManager.authKey.contentEquals(Authentication.DEFAULT_KEY)) {
                                            deviceManager.authKey = response.key
                                        }
                                        updateBigfootConnection(ConnectedAndAuthenticatedCoreRFConnectionState(deviceManager.deviceId, address, response.key.getAuthKey()))
                                    } else {
                                        updateBigfootConnection(ConnectedAndAuthenticationFailureCoreRFConnectionState(deviceManager.deviceId))
                                    }
                                    deviceManager.authLatch.countDown()
                                }

                                override fun error(throwable: Throwable) {
                                    logger.error(
                                        "subscribeAndAuthenticate::UpdateDeviceNotifications: ${deviceManager.deviceId}\t${System.identityHashCode(this)} error: ${throwable.message}",
                                        throwable
                                    )
                                    // A timeout ends as Disconnected and any other error as
                                    // authentication failure; updateBigfootConnection shuts the
                                    // device down for both.
                                    if(throwable !is TimeoutException) {
                                        updateBigfootConnection(
                                            ConnectedAndAuthenticationFailureCoreRFConnectionState(
                                                deviceManager.deviceId
                                            )
                                        )
                                    } else {
                                        updateBigfootConnection(
                                            DisconnectedCoreRFConnectionState(
                                                deviceManager.deviceId
                                            )
                                        )
                                    }
                                    deviceManager.authLatch.countDown()
                                }
                            })
                    } else {
                        deviceManager.authLatch.countDown()
                    }
                }

                // Failing to enable notifications ends the attempt as disconnected, which shuts
                // the device down so a later connection starts afresh.
                override fun error(throwable: Throwable) {
                    logger.error(throwable.message.toString(), throwable)
                    updateBigfootConnection(DisconnectedCoreRFConnectionState(deviceManager.deviceId))
                    deviceManager.authLatch.countDown()
                }
            })
    }

    /**
     * A device without a manager, including one just shut down, reports NotInitiated.
     */
    override fun currentState(deviceId: String): CoreRFConnectionState {
        synchronized(lock) {
            logger.debug("Requesting current state of $deviceId", tag = null)

            return when (val manager = observingGatts[deviceId]) {
                is CoreRFDeviceManager -> manager.connectionState
                else -> NotInitiatedCoreRFConnectionState(deviceId)
            }
        }
    }

    // Android state codes
    //GATT_SUCCESS -> 0;
// BluetoothGatt.GATT_READ_NOT_PERMITTED -> 2;
// BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> 3;
// BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> 5;
// BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> 6;
// BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION -> 15;
// BluetoothGatt.GATT_INVALID_OFFSET -> 7;
// BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> 13;
// BluetoothGatt.GATT_CONNECTION_CONGESTED -> 143;
// BluetoothGatt.GATT_FAILURE -> 257;
    // BluetoothProfile connected 2
    // BluetoothProfile disconnected 0
    // BluetoothProfile connecting 1
    // BluetoothProfile disconnecting 3

    private fun reconnect(deviceId: String): Boolean = synchronized(lock) {
        when (val manager = observingGatts[deviceId]) {
            is CoreRFDeviceManager -> {
                logger.debug("Reconnecting called w/ state:\t" + manager.connectionState, tag = tag)
                // Re-sending the current state hits updateBigfootConnection's equal-state branch,
                // so the listener hears it again and nothing is shut down; false means no new
                // connect was started.
                when (manager.connectionState) {
                    is ConnectingCoreRFConnectionState,
                    is ReconnectedAndStartAuthFlowCoreRFConnectionState,
                    is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState,
                    is ConnectedAndRequiresAuthenticationCoreRFConnectionState,
                    is ConnectedAndAuthenticatedCoreRFConnectionState,
                    -> {
                        // Already Connecting / Connected, repeat callback
                        updateBigfootConnection(manager.connectionState)
                        return false
                    }
                    else -> {
                        // Any other state moves to Connecting and asks the existing GATT object to
                        // connect again, returning what connect() reports.
                        updateBigfootConnection(ConnectingCoreRFConnectionState(deviceId))
                        return manager.bluetoothGatt.connect()
                    }
                }
            }
            else -> {
                logger.error("Reconnection called without device being connected to", tag = tag)
            }
        }
        return false
    }

    /**
     * Tears a device down in a set order: its callbacks are removed and marked dead with their
     * bigfoot cleared; NotInitiated is published while the manager is still registered; only then
     * is the manager removed, the GATT closed and the bigfoot deinitialized. Ids without a manager
     * are ignored.
     */
    override fun shutdownDevice(deviceId: String): Unit = synchronized(lock) {
        val it = observingGatts[deviceId]
        it?.let {manager ->
            logger.debug("shutdownDevice with $manager")
            callbacks.filter { it.deviceId == deviceId && it.isAlive && it.hasConnected }
            callbacks.removeAll { callback ->
                (callback.deviceId == deviceId).also {
                    if (it) {
                        callback.isAlive = false
                        callback.coreRFBigfoot = null
                        callback.hasConnected = false
                    }
                }
            }

            // Must come before the remove below, because updateBigfootConnection ignores ids that
            // have no manager.
            updateBigfootConnection(NotInitiatedCoreRFConnectionState(deviceId))
            observingGatts.remove(deviceId)
            manager.bluetoothGatt.close()
            manager.coreRFBigfoot.deInitialize()
        }
    }

    /**
     * Per-connection GATT callback. isAlive gates each event handler, while hasConnected records
     * that some non-disconnected state was seen. Data events are forwarded to coreRFBigfoot;
     * connection events become states through updateBigfootConnection.
     */
    data class DeviceCallback(
        val deviceId: String,
        val context: Context,
        val address: String,
        var coreRFBigfoot: ICoreRFBigfoot?,
        var isAlive: Boolean = true,
        var hasConnected: Boolean = false
    ) : BluetoothGattCallback() {

        /**
         * Failed discovery or a missing RIPLEY_UUID service is reported as the unresolvable state,
         * which shuts the device down; otherwise authentication starts if the manager is still
         * registered.
         */
        @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH])
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (!isAlive) return
            logger.debug("onServicesDiscovered(), deviceId: $deviceId, status: $status\n" +
                "callback=$this\ncallbackAddr:${System.identityHashCode(this)}")
            if (status != BluetoothGatt.GATT_SUCCESS) {
                updateBigfootConnection(CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState(deviceId))
            } else {
                logger.debug("Discovered ", null, true, "New State")
                if (gatt.getService(CoreRFConstants.RIPLEY_UUID) == null) {
                    updateBigfootConnection(CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState(deviceId))
                    return
                }
                observingGatts[deviceId]?.let {
                    subscribeAndAuthenticate(it)
                }
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            if (!isAlive) return
            super.onDescriptorWrite(gatt, descriptor, status)
            // coreRFBigfoot is null once shutdownDevice has cleared it, and the event is then
            // dropped.
            coreRFBigfoot?.descriptorSent(status)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (!isAlive) return
            coreRFBigfoot?.transportSent(status)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (!isAlive) return
            // Read results and notifications both go to the bigfoot, through separate entry
            // points.
            coreRFBigfoot?.transportRawReceived(characteristic.value)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            if (!isAlive) return
            coreRFBigfoot?.transportReceived(characteristic.value)
        }

        /**
         * Maps newState and status to one CoreRFConnectionState and applies it at the end. Logging
         * runs before the isAlive check, so events reaching dead callbacks are still logged.
         */
        @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH])
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            logger.debug(
                "callbackInstance: $this, gatt:${gatt.device.address}, " +
                        "status:${status}, \uD83E\uDDD0\uD83E\uDDD0newState:${newState}\t" +
                        "callbackAddr=${System.identityHashCode(this)}\ncallback=$this\ncallbackAddr:${System.identityHashCode(this)}",
                tag = tag
            )
            logger.breadcrumb("ConnectionChange: deviceId: ${deviceId} gatt:${gatt.device.address}, status:${status}, newState:${newState}")

            if (!isAlive) return
            if (!hasConnected && newState != BluetoothProfile.STATE_DISCONNECTED) hasConnected = true

            val connectionState =  when (newState) {
                BluetoothProfile.STATE_DISCONNECTED -> {
                    logger.debug("Bluetooth State $status on devicedId: $deviceId")
                    when {
                        // Example mappings for a disconnect: GATT_FAILURE gives Disconnected;
                        // status 22 gives the unresolvable state; status 19 gives authentication
                        // failure only while the manager still requires authentication, otherwise
                        // Disconnected.
                        status == BluetoothGatt.GATT_FAILURE -> {
                            logger.error("Unexpected status of : $status. Killing connection", Exception("GATT_FAILURE $status"), true, "OnConnectionStateChanged")
                            DisconnectedCoreRFConnectionState(deviceId)
                        }
                        status == 22 -> CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState(deviceId)
                        status == 19 && observingGatts[deviceId]?.connectionState is ConnectedAndRequiresAuthenticationCoreRFConnectionState -> ConnectedAndAuthenticationFailureCoreRFConnectionState(deviceId)
                        else -> DisconnectedCoreRFConnectionState(deviceId)
                    }
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    ConnectingCoreRFConnectionState(deviceId)
                }
                BluetoothProfile.STATE_CONNECTED -> {
                    // A connected event with a non-success status is treated as Disconnected,
                    // which shuts the device down.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        logger.error("BluetoothProfile $newState, status: $status, this was not expected.")
                        DisconnectedCoreRFConnectionState(deviceId)
                    } else if (gatt.services.isEmpty()) {
                        coreRFBigfoot?.init(gatt)
                        gatt.discoverServices()
                        ConnectingCoreRFConnectionState(deviceId)
                    } else {
                        logger.error(
                            "Services have already been established. from: $status to: $newState",
                            tag = tag
                        )
                        // Services are already known on this GATT, so discovery is skipped; the
                        // bigfoot is initialized again and authentication begins directly.
                        observingGatts[deviceId]?.let {
                            it.coreRFBigfoot.init(gatt)
                            subscribeAndAuthenticate(it)
                        }
                        ReconnectedAndStartAuthFlowCoreRFConnectionState(deviceId)
                    }
                }
                // Disconnecting is reported as Disconnected at once, without waiting for the final
                // disconnected event.
                BluetoothProfile.STATE_DISCONNECTING -> DisconnectedCoreRFConnectionState(deviceId)
                else -> {
                    logger.error("Unexpected newState: $newState. Killing connection", Exception("Connection Callback indeterminate"), true, "OnConnectionStateChanged")
                    CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState(
                        deviceId
                    )
                }
            }
            updateBigfootConnection(connectionState)
        }

        // Equality only considers deviceId, address and isAlive
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as DeviceCallback
            if (deviceId != other.deviceId) return false
            if (address != other.address) return false
            return isAlive == other.isAlive
        }

        /**
         * Hashes the same three fields that equals compares, so equal callbacks hash alike.
         */
        override fun hashCode(): Int {
            var result = deviceId.hashCode()
            result = 31 * result + address.hashCode()
            result = 31 * result + isAlive.hashCode()
            return result
        }
    }
}
