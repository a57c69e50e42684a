/*
 * Keeps one CoreRFDeviceManager per device id and moves it through Android GATT connection,
 * service discovery and authentication, reporting each state to that device's
 * ConnectionStateListener. connect and reconnect share establishConnection, which spaces out
 * attempts and opens the link with a DeviceCallback. That callback turns Android events into
 * states and starts subscribeAndAuthenticate. Per-id locks serialize connect, reconnect and
 * disconnect for one device, while authLatch and a watchdog thread let one device authenticate at
 * a time and reopen the gate if a turn is not released. updateConnectionState is the one place
 * where a manager's state changes.
 */
package app.connection.state

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.appcompat.widget.AppHelpers
import androidx.lifecycle.getCoreLogger
import app.dispatch.HideRunnable
import app.logging.AdaptThreadFactory
import app.result.AdaptTransition
import app.ripley.BleUuids
import app.ripley.BluetoothAdaptDevice
import app.ripley.DhKeyExchange
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

/**
 * Manager that handles all bluetooth connection operations.
 *
 * The connection flow
 * - call [ConnectionManager.connect]. This calls the normal Android BT connection process.
 * - In the [DeviceCallback], wait for a call back to [DeviceCallback.onConnectionStateChange].
 * - on verification that we connected then it is appropriate to call discoverServices.
 * - After discoverServices, the device is subscribed to and authenticated.
 * - State changes are reported via the [ConnectionStateListener].
 */
object ConnectionManager : ConnectionController {
    /**
     * Live device managers keyed by device id. updateConnectionState ignores any id not in this
     * map, so an entry must be added before, and removed after, the states that should reach
     * listeners.
     */
    private val connections: ConcurrentHashMap<String, CoreRFDeviceManager> = ConcurrentHashMap()
    /**
     * Every DeviceCallback handed to connectGatt. disconnect marks the ones for an id as dead and
     * removes them, so later data and discovery events from that link are ignored.
     */
    private val callbacks = CopyOnWriteArrayList<DeviceCallback>()
    private val queueLock = Any()
    /**
     * One lock object per device id, created on first use by getDeviceLock; the code here only
     * ever adds to this list.
     */
    private val deviceLocks = CopyOnWriteArrayList<DeviceIdLock>()
    /**
     * Time of the last NotInitiated or Disconnected state per id, read by establishConnection to
     * space out connection attempts.
     */
    private val lastConnectTimes = ConcurrentHashMap<String, Long>()
    /**
     * Held while a caller waits for the current authLatch and installs the next one, so callers
     * waiting for their turn queue on this monitor one at a time.
     */
    private val latchLock = Any()
    // Lets only one device run the authentication flow at a time
    @Volatile
    private var authLatch = CountDownLatch(0)
    /**
     * Grace period the watchdog allows after latchTimestamp before it forces authLatch open.
     */
    private val latchTimeoutMs = TimeUnit.SECONDS.toMillis(60)
    /**
     * Start of the current authentication turn. subscribeAndAuthenticate sets it to now, while
     * releaseLatch and the watchdog push it ahead with computeLatchDeadline so the watchdog does
     * not fire between turns.
     */
    private val latchTimestamp: AtomicLong = AtomicLong(computeLatchDeadline())

    init {
        // Starts the watchdog on a plain thread when the object is first used; its loop has no
        // exit.
        thread(block = LatchWatchdog)
    }

    @JvmField
    internal val sequence = AtomicInteger(0)
    /**
     * Runs HideRunnable for end states away from the thread that reported the state.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool(AdaptThreadFactory.SHUTDOWN)
    /**
     * One listener per device id. setStateListener replaces any earlier one, and
     * updateConnectionState reads it on every change.
     */
    private val stateListeners: ConcurrentHashMap<String, ConnectionStateListener> = ConcurrentHashMap()

    /**
     * Called from GATT callbacks once services are known, so it blocks that callback thread until
     * the previous authentication turn releases authLatch or the watchdog forces it open.
     */
    private fun subscribeAndAuthenticate(ripleyDeviceManager: CoreRFDeviceManager) {
        getCoreLogger().logError("subscribeAndAuthenticate: pre lock, requesting with $ripleyDeviceManager", null, false, null)
        synchronized(latchLock) {
            // Waits with latchLock held, so a second device blocks at the monitor and cannot
            // replace authLatch until this latch reaches zero.
            authLatch.await()
            synchronized(latchTimestamp) {
                latchTimestamp.set(System.currentTimeMillis())
            }
            // Closes the gate for the next caller; it reopens through releaseLatch or the
            // watchdog.
            authLatch = CountDownLatch(1)
        }
        // A device already past this step would authenticate twice, so its turn is handed back at
        // once and nothing else changes.
        if (ripleyDeviceManager.connectionState is ConnectedAndRequiresAuthenticationCoreRFConnectionState
                || ripleyDeviceManager.connectionState is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
                || ripleyDeviceManager.connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            getCoreLogger().logError("subscribeAndAuthenticate, had ${ripleyDeviceManager.connectionState}, preventing a second authentication attempt", null, false, null)
            releaseLatch()
        } else {
            val deviceId = ripleyDeviceManager.deviceId
            val coreRfBigfoot = ripleyDeviceManager.coreRFBigfoot
            getCoreLogger().logError("subscribeAndAuthenticate: post lock, requesting with $ripleyDeviceManager", null, false, null)
            val addressy = ripleyDeviceManager.bluetoothGatt.device.address
            getCoreLogger().logError("subscribeAndAuthenticate:$deviceId\t$addressy\t\uD83D\uDDDD", null, false, null)
            // An authKey equal to DhKeyExchange.FILLER_BYTES selects the requires-authentication
            // state and is passed on as didBond to startAuthentication. Any other key starts the
            // authentication flow.
            val didBond = ripleyDeviceManager.authKey.contentEquals(DhKeyExchange.FILLER_BYTES)
            if (didBond) {
                updateConnectionState(ConnectedAndRequiresAuthenticationCoreRFConnectionState(deviceId))
                getCoreLogger().logError("CONNECTED_AND_REQUIRES_AUTHENTICATION:$deviceId\t$addressy\t\uD83D\uDDDD", null, false, null)
            } else {
                updateConnectionState(ConnectedAndStartingAuthenticationFlowCoreRFConnectionState(deviceId))
                getCoreLogger().logError("CONNECTED_AND_STARTING_AUTHENTICATION_FLOW:$deviceId\t$addressy\t\uD83D\uDDDD", null, false, null)
            }
            Thread.sleep(20L)
            ripleyDeviceManager.coreRFBigfoot.startAuthentication(didBond, NotifyingCallback(deviceId, didBond, coreRfBigfoot, ripleyDeviceManager, addressy))
        }
    }

    override fun getConnectionState(deviceId: String): AdaptTransition {
        // Falls back to a fresh NotInitiated state when there is no manager or its state is still
        // null, so callers never get null.
        val bonded = connections[deviceId]
        bonded?.connectionState?.let { return it }
        val transition = NotInitiatedCoreRFConnectionState(deviceId)
        getCoreLogger().logError("ConnectionManager.currentState $deviceId state $transition", null, false, null)
        return transition
    }

    override fun disconnect(deviceId: String) {
        // The block's value is the removed manager, or null when the id had none, so the device
        // teardown below can run outside the lock.
        val bond = synchronized(getDeviceLock(deviceId)) {
            val bond = connections[deviceId]
            if (bond != null) {
                getCoreLogger().logError("shutdownDevice with $bond", null, false, null)
                val callbackArray = callbacks.toTypedArray()
                callbackArray.toList().partition { it.deviceId == deviceId }.let {
                    // Marking these callbacks dead makes them ignore later events, apart from a
                    // final disconnect, which calls disconnect on their device object.
                    it.first.onEach {
                        it.isAlive = false
                    }
                    // equals includes isAlive, and these are the same objects just marked dead, so
                    // removeAll matches every one of them.
                    callbacks.removeAll(it.first)
                }
                // Must come before the removal, because updateConnectionState only acts on ids
                // still in connections. This state also stamps lastConnectTimes, which delays the
                // next connect for this id.
                updateConnectionState(NotInitiatedCoreRFConnectionState(deviceId))
                connections.remove(deviceId)
                // Closes this GATT client. Because the manager is gone, a later connect for this
                // id goes through connectGatt again rather than reconnect.
                bond.bluetoothGatt.close()
            }
            bond
        }
        // The device's teardown runs once the lock is let go: a transfer that it fails can end the firmware update,
        // whose teardown disconnects both shoes (and the other shoe's shutdown may hold that lock while it waits for this one).
        bond?.coreRFBigfoot?.disconnect()
    }

    /**
     * Shared body of connect and reconnect. It returns true when connectGatt produced a GATT
     * object, or when an existing manager's reconnect started a connection.
     */
    private fun establishConnection(
        context: Context,
        deviceId: String,
        address: String,
        coreRfBigfoot: BluetoothAdaptDevice,
        authKey: ByteArray
    ): Boolean {
        // Holds the per-id lock for the whole attempt, including the spacing sleep, so concurrent
        // connects and disconnects for the same id run one after another.
        synchronized(getDeviceLock(deviceId)) {
            getCoreLogger().logError("Establishing Connection with: $deviceId\t$address", null, false, "g")
            getCoreLogger().logError("Establishing Connection has $connections", null, false, null)
            val lastConnectTime = lastConnectTimes[deviceId] ?: 0L
            val delta = System.currentTimeMillis() - lastConnectTime
            // Spaces attempts at least 3000 ms after the last NotInitiated or Disconnected state.
            // A state stamped 1200 ms ago makes this sleep 1800 ms, while an id never seen uses 0
            // and does not wait.
            if (delta < 3000L) {
                try {
                    Thread.sleep(3000L - delta)
                } catch (e: InterruptedException) {
                    getCoreLogger().logError("Unexpected Interupt when attempting to reconnect", null, true, null)
                }
            }

            // An existing manager is reused through reconnect, which takes the same lock again
            // (monitors are re-entrant) instead of opening a second GATT link.
            if (connections.containsKey(deviceId)) {
                return reconnect(deviceId)
            }

            // Only logs when the system already has a GATT link to this address; the flow below
            // goes ahead either way.
            context.getSystemService(BluetoothManager::class.java).getConnectedDevices(BluetoothProfile.GATT).forEach { existing ->
                if (existing.address == address) {
                    getCoreLogger().logMessage("\uD83D\uDCA3 Found a currently connected device from a previous application session!", null, null)
                }
            }

            DeviceCallback(deviceId, context, address, coreRfBigfoot).apply {
                // Registered before connectGatt, so disconnect can find and retire it even if the
                // link never comes up.
                callbacks.add(this)
                getCoreLogger().logError("BluetoothCallback Created, $this\ncallbackAddr:${System.identityHashCode(this)}", null, false, null)
                getCoreLogger().logError("BluetoothCallback Created, All Callbacks, ${callbacks.joinToString("\n") { "$it\ncallbackAddr:${System.identityHashCode(it)}" }}", null, false, null)
            }.let { callback ->
                context.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice(address).connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
            }?.let { bluetoothGatt ->
                CoreRFDeviceManager(coreRfBigfoot, bluetoothGatt, deviceId, authKey).apply {
                    // Stored before the state update, because updateConnectionState drops states
                    // for ids that are not in connections.
                    connections[deviceId] = this
                    updateConnectionState(ConnectionStartingCoreRFConnectionState(deviceId))
                }
            }?.let { bond ->
                return true
            } ?: apply { updateConnectionState(UserInterventionRequired(deviceId)) }

            // Reached when connectGatt returned null.
            return false
        }
    }

    /**
     * Pushes latchTimestamp ahead so the watchdog will not fire, then opens the authentication
     * gate for the next waiting device.
     */
    internal fun releaseLatch()  {
        synchronized(latchTimestamp) {
            latchTimestamp.set(computeLatchDeadline())

            try {
                authLatch.countDown()
            } catch (t:Throwable) {
                // a failure to count down is ignored
            }

        }
    }

    /**
     * Returns the lock stored for deviceId, adding one under queueLock the first time. The lookup
     * calls indexOf with a freshly built DeviceIdLock, so finding the stored entry rests on how
     * DeviceIdLock defines equality.
     */
    private fun getDeviceLock(deviceId: String): DeviceIdLock {
        val index = synchronized(queueLock) {
            deviceLocks.toTypedArray().let { locks ->
                val lock = DeviceIdLock(deviceId)
                val sched = locks.firstOrNull { it.deviceId == deviceId }
                when (sched) {
                    null -> deviceLocks.add(lock)
                    else -> {
                    }
                }
                deviceLocks.indexOf(lock)
            }
        }

        // Reads the entry from a new snapshot, so callers synchronize on the stored instance and
        // not on the temporary one built above.
        return index.let { val x =deviceLocks.toTypedArray()
        x[it]}
    }

    /**
     * Returns false without reconnecting when the manager is already connecting, authenticating or
     * authenticated, or when there is no manager.
     */
    private fun reconnect(deviceId: String): Boolean {
        synchronized(getDeviceLock(deviceId)) {
            connections[deviceId]?.apply {
                getCoreLogger().logError("Reconnecting called w/ state:\t$connectionState", null, false, "g")
                if (connectionState is ConnectingCoreRFConnectionState
                        || connectionState is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
                        || connectionState is ConnectedAndRequiresAuthenticationCoreRFConnectionState
                        || connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
                    // Republishes the same state object, so updateConnectionState treats it as a
                    // repeat and only notifies the listener again.
                    updateConnectionState(connectionState!!)
                } else {
                    updateConnectionState(ConnectingCoreRFConnectionState(deviceId))
                    // Reuses the existing GATT object and returns the result of its connect call.
                    return bluetoothGatt.connect()
                }
            } ?: getCoreLogger().logMessage("Reconnection called without device being connected to", null, "g")
            return false
        }
    }

    /**
     * The transition's title is used as the device id. States for ids with no manager are dropped,
     * and no listener is told.
     */
    internal fun updateConnectionState(f: AdaptTransition) {
        connections[f.getTitle()]?.let { manager: CoreRFDeviceManager ->
            val listener = stateListeners[manager.deviceId]
            getCoreLogger().logError("updatedCoreRFConnectionState: $f", null, false, null)
            // A repeated state changes nothing and starts no HideRunnable, but the listener is
            // still told. reconnect relies on this to report an unchanged state.
            if (manager.connectionState == f) {
                getCoreLogger().logError("updateBigfootConnection: $f, Same connection was logged twice in a row.", null, false, null)

                listener?.onConnectionStateChanged(manager.deviceId, AppHelpers.toHex(manager.authKey), f)
                return
            }

            manager.connectionState = f
            // These four end states queue a HideRunnable for the manager on the executor; all
            // other states only update the manager and notify the listener.
            when (f) {
                is DisconnectedCoreRFConnectionState -> executor.execute(HideRunnable(manager))
                is ConnectedAndAuthenticationFailureCoreRFConnectionState -> executor.execute(HideRunnable(manager))
                is UserInterventionRequired -> executor.execute(HideRunnable(manager))
                is UserDeviceSeveredConnectionCoreRFConnectionState -> executor.execute(HideRunnable(manager))

                else -> {
                }
            }
            // Stamps the time from which establishConnection measures its 3000 ms spacing.
            if (f is NotInitiatedCoreRFConnectionState || f is DisconnectedCoreRFConnectionState) {
                lastConnectTimes[f.getTitle()] = System.currentTimeMillis()
            }
            listener?.onConnectionStateChanged(manager.deviceId, AppHelpers.toHex(manager.authKey), f)
        }
    }

    override fun connect(context: Context, deviceId: String, address: String, coreRFBigfoot: BluetoothAdaptDevice, authKey: ByteArray) =
        establishConnection(context, deviceId, address, coreRFBigfoot, authKey)

    override fun setStateListener(deviceId: String, connectionStateListener: ConnectionStateListener) {
        stateListeners[deviceId] = connectionStateListener
    }

    /**
     * Same path as connect: an id that already has a manager goes to the private reconnect, and
     * any other id gets a new GATT link.
     */
    override fun reconnect(context: Context, deviceId: String, address: String, coreRFBigfoot: BluetoothAdaptDevice, authKey: ByteArray) =
        establishConnection(context, deviceId, address, coreRFBigfoot, authKey)

    /**
     * Returns a time ahead of now, used to keep the watchdog from firing while no authentication
     * turn is running.
     */
    private fun computeLatchDeadline(): Long {
        val now = System.currentTimeMillis()
        return TimeUnit.SECONDS.toMillis(latchTimeoutMs) + now
    }

    /**
     * Every 10 ms it checks whether latchTimeoutMs has passed since latchTimestamp. If so, it
     * resets the timestamp and counts authLatch down to zero, so a turn that never called
     * releaseLatch cannot block later devices forever.
     */
    private object LatchWatchdog : () -> Unit {
        override fun invoke() {
            while (true) {
                Thread.sleep(10L)
                // Uses the same monitor as releaseLatch and subscribeAndAuthenticate, so its check
                // and reset do not interleave with theirs.
                synchronized(latchTimestamp) {
                    if (latchTimestamp.get() + latchTimeoutMs < System.currentTimeMillis()) {
                        latchTimestamp.set(computeLatchDeadline())
                        var i = authLatch.count
                        if (i > 0) {
                            getCoreLogger().logMessage("Prevented runaway latch", null, null)
                        }
                        while (i > 0) {
                           try {
                               authLatch.countDown()
                           }
                           catch (e:Throwable) {
                               getCoreLogger().logMessage(e.message.toString(), e, null)
                           }

                            i--

                        }
                    }
                }
            }
        }
    }

    /**
     * Links one connectGatt session to ConnectionManager and its device object. Once isAlive is
     * false, data and discovery events are ignored.
     */
    class DeviceCallback(val deviceId: String, private val context: Context?, private val address: String, private val coreRFBigfoot: BluetoothAdaptDevice) : BluetoothGattCallback() {
        @Volatile
        var isAlive = true
        /**
         * Set on the first state that is not disconnected; only toString reads it.
         */
        private var hasConnected = false

        /**
         * Equality covers deviceId, address and isAlive, so two live callbacks for the same device
         * and address count as equal, and flipping isAlive changes the hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DeviceCallback

            if (deviceId != other.deviceId) return false
            if (address != other.address) return false
            return isAlive == other.isAlive
        }

        override fun hashCode(): Int {
            var result = deviceId.hashCode()
            result = 31 * result + address.hashCode()
            result = 31 * result + isAlive.hashCode()
            return result
        }

        /**
         * Data callbacks forward only while the callback is alive, so a retired callback cannot
         * feed a device object after disconnect.
         */
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (isAlive) {
                coreRFBigfoot.write(characteristic.value)
            }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (isAlive) {
                coreRFBigfoot.onReadValue(characteristic.value)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (isAlive) {
                coreRFBigfoot.setMtu(status)
            }
        }

        /**
         * Maps Android's newState and status to a connection state and publishes it. A dead
         * callback only reacts to the final disconnect.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            getCoreLogger().logError(
                "callbackInstance: $this, gatt:${gatt.device.address}, status:$status, \uD83E\uDDD0\uD83E\uDDD0newState:$newState\tcallbackAddr=${System.identityHashCode(this)}\ncallback=$this\ncallbackAddr:${System.identityHashCode(this)}",
                null,
                false,
                "g"
            )
            getCoreLogger().logInfo("ConnectionChange: deviceId: $deviceId gatt:${gatt.device.address}, status:$status, newState:$newState")

            when {
                !isAlive && newState == BluetoothProfile.STATE_DISCONNECTED -> {
                    coreRFBigfoot.disconnect()
                }
                isAlive -> {
                    if (!hasConnected && newState != BluetoothProfile.STATE_DISCONNECTED) {
                        hasConnected = true
                    }
                    val updateTo: AdaptTransition = when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> when (status) {
                            BluetoothGatt.GATT_SUCCESS -> when {
                                // With no cached services, it hands the GATT to the device object
                                // and starts discovery; authentication then waits for
                                // onServicesDiscovered.
                                gatt!!.services.isEmpty() -> {
                                    coreRFBigfoot.setGatt(gatt)
                                    gatt.discoverServices()!!
                                    ConnectingCoreRFConnectionState(deviceId)
                                }
                                else -> connections[deviceId]?.let {
                                    // When services are already present, discovery is skipped and
                                    // the device object is reset and authenticated now. The state
                                    // published afterwards is whatever the manager holds at that
                                    // point, or Connecting.
                                    it.coreRFBigfoot.setGatt(gatt)
                                    it.coreRFBigfoot.reset()
                                    subscribeAndAuthenticate(it)
                                }
                                    ?.let { connections[deviceId]?.connectionState ?: ConnectingCoreRFConnectionState(deviceId) } ?: ConnectingCoreRFConnectionState(deviceId)
                            }

                            else -> {
                                getCoreLogger().logMessage("BluetoothProfile $newState, status: $status, this was not expected.", null, null)
                                DisconnectedCoreRFConnectionState(deviceId)
                            }
                        }
                        BluetoothProfile.STATE_CONNECTING -> {
                            ConnectingCoreRFConnectionState(deviceId)
                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            getCoreLogger().logError("Bluetooth State $status on devicedId: $deviceId", null, false, null)
                            when (status) {
                                BluetoothGatt.GATT_FAILURE -> {
                                    getCoreLogger().logError("Unexpected status of : $status. Killing connection", java.lang.Exception("GATT_FAILURE 257"), true, "OnConnectionStateChanged")
                                    DisconnectedCoreRFConnectionState(deviceId)
                                }
                                // 22: connection terminated by the local host
                                22 -> UserDeviceSeveredConnectionCoreRFConnectionState(deviceId)
                                // 19: connection terminated by the remote device
                                19 -> if (connections[deviceId]?.connectionState is ConnectedAndRequiresAuthenticationCoreRFConnectionState) {
                                    // A remote disconnect while the device still required
                                    // authentication is reported as an authentication failure.
                                    ConnectedAndAuthenticationFailureCoreRFConnectionState(deviceId)
                                } else {
                                    DisconnectedCoreRFConnectionState(deviceId)
                                }
                                else -> DisconnectedCoreRFConnectionState(deviceId)
                            }
                        }
                        BluetoothProfile.STATE_DISCONNECTING -> {
                            DisconnectedCoreRFConnectionState(deviceId)
                        }
                        else -> {
                            getCoreLogger().logError("Unexpected newState: $newState. Killing connection", java.lang.Exception("Connection Callback indeterminate"), true, "OnConnectionStateChanged")
                            UserDeviceSeveredConnectionCoreRFConnectionState(deviceId)
                        }
                    }
                    updateConnectionState(updateTo)
                }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            if (isAlive) {
                super.onDescriptorWrite(gatt, descriptor, status)
                coreRFBigfoot.close()
            }
        }

        /**
         * Continues the flow started by discoverServices. Without the device service the link is
         * treated as severed; otherwise the device object is reset and authentication begins.
         */
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (isAlive) {
                getCoreLogger().logError("onServicesDiscovered(), deviceId: $deviceId, status: $status\ncallback=$this\ncallbackAddr:${System.identityHashCode(this)}", null, false, null)
                when (status) {
                    BluetoothGatt.GATT_SUCCESS -> {
                        getCoreLogger().logError("Discovered ", null, true, "New State")
                        connections[deviceId].let { bond ->
                            return@let when (gatt.getService(BleUuids.deviceServiceUuid)) {
                                null -> updateConnectionState(UserDeviceSeveredConnectionCoreRFConnectionState(deviceId))
                                else -> connections[deviceId]?.let {

                                        it.coreRFBigfoot.reset()
                                        subscribeAndAuthenticate(it)

                                }
                            }
                        }
                    }
                    else -> updateConnectionState(UserDeviceSeveredConnectionCoreRFConnectionState(deviceId))
                }
            }
        }

        override fun toString(): String =
            "DeviceCallback(deviceId=$deviceId, context=$context, address=$address, coreRFBigfoot=$coreRFBigfoot, isAlive=$isAlive, hasConnected=$hasConnected)"
    }

}
