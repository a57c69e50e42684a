/*
 * Loads the paired shoe devices, picks one pair, builds a NordaNorDeviceRequester for it and
 * drives the connection of the left and right sides, posting each step as an event payload.
 * Lifecycle start runs subscribe, which gets the pair list from local storage or the network and
 * passes it to initialiseNordaNorRequester. Lifecycle stop resets the requester. Connection states
 * arrive through pairListener, which writes them into the per-side in-memory caches, posts results
 * and asks for a reconnect after a disconnect unless disconnect() set manuallyDisconnected. Every
 * method shares the lateinit requester and checks canExecuteOnRequester before using it, and
 * connect replaces the requester with a new one built for the chosen pair.
 */
package com.jalsalix.adapt.adk

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorDeviceAlreadyConnected
import app.syvabex.ConnectRequest
import app.syvabex.ConnectRequestV2
import app.syvabex.ConnectionState
import app.syvabex.DisconnectRequest
import app.syvabex.LEDBlinkRequest
import app.syvabex.MainThreadHandler
import app.syvabex.ResultDispatcher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.PeripheralConnectionManager
import com.jalsalix.adapt.adk.api.PairDataApi
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.adk.model.AdaptDeviceMode
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.eventbus.EventBusWrapper
import events.EventPayload
import events.EventUuid
import app.device.firmware.ShoeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger3
import app.logging.StartupDefaults
import app.util.BluetoothPermissions
import de.AdaptInvalidObject
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

/**
 * isReady runs each time a new requester is built. noDevices runs when no pair is found or no
 * requester exists yet. permissionsRequired receives the Bluetooth permissions that were not
 * granted. A non-empty pairId picks the pair to connect on the next initialisation.
 */
class AdaptRequester(
        eventUUID: EventUuid,
        private val lifecycle: Lifecycle?,
        private var pairId: String = "",
        val isReady: () -> Unit,
        val noDevices: () -> Unit,
        val permissionsRequired: (Array<String>) -> Unit
) : DefaultLifecycleObserver, IAdaptRequester {

    /**
     * Null until initialiseNordaNorRequester or connect picks a pair. Every posted result carries
     * it.
     */
    private var myDevice: PairedDevices? = null
    private lateinit var requester: NordaNorDeviceRequester
    /**
     * Built once from the event uuid and passed to every requester created here.
     */
    private val adaptIdentifier = AdaptIdentifier(eventUUID.uuid)
    private val requesterEventUUID: EventUuid = eventUUID
    private val uiScope = MainCoroutineScope()
    /**
     * Set by disconnect, cleared by each connectOrReportPermissionMissing call, and read by
     * pairListener to decide whether to reconnect.
     */
    private var manuallyDisconnected = false

    /**
     * With a null lifecycle neither observer is registered, so onStart and onStop never fire and
     * subscribe must be called directly.
     */
    init {
        lifecycle?.addObserver(this)
        lifecycle?.addObserver(uiScope)
    }

    private val adaptPreferenceHelper: AppSettings by lazy(LazyThreadSafetyMode.NONE) {
        SharedPrefsAppSettings
    }

    /**
     * These are shared per-side objects. pairListener and initialisation write
     * lastKnownConnectionState into them, so any other reader of InMemoryCache sees the latest
     * state.
     */
    private val rightDeviceCacheADK = InMemoryCache.rightDevice
    private val leftDeviceCacheADK = InMemoryCache.leftDevice

    /**
     * Builds the connect request for the running Android version and sends it to the given
     * requester for one side. permissionsCallback becomes the already-connected handler. On
     * Android 12 or later the V2 request also gets a handler for permissions that are not granted.
     * Clearing the flag first lets automatic reconnects resume after a manual disconnect.
     */
    fun connectOrReportPermissionMissing(
            lifecycleRequester: NordaNorDeviceRequester,
            shoe: Shoe,
            permissionsCallback: NordaNorDeviceAlreadyConnected.() -> Unit = {}
    ) {
        manuallyDisconnected = false
        val connectRequest = if (BluetoothPermissions.isAndroid12OrLater()) {
            ConnectRequestV2(
                    alreadyConnected = permissionsCallback
            ) { notGranted ->
                lifecycle?.let {
                    // Missing permissions are forwarded only while the lifecycle is at least
                    // RESUMED. In any other state, or with no lifecycle, the list is dropped and
                    // no callback runs.
                    if (it.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        permissionsRequired(notGranted.notGrantedPermissions.toTypedArray())
                    }
                }
            }
        } else {
            ConnectRequest(permissionsCallback)
        }

        // Any other Shoe value sends nothing.
        when (shoe) {
            Shoe.LEFT -> lifecycleRequester.handleRequest(Side.LEFT, connectRequest)
            Shoe.RIGHT -> lifecycleRequester.handleRequest(Side.RIGHT, connectRequest)
            Shoe.BOTH -> lifecycleRequester.handleRequest(Side.BOTH, connectRequest)
            else -> Unit
        }
    }

    /**
     * Uses the current requester. If none has been assigned yet, only noDevices runs and no
     * request is sent.
     */
    fun connectTo(shoe: Shoe) {
        Logger3.instance.logBreadcrumb("$shoe ${ConnectRequest::class.java.simpleName}")
        when {
            canExecuteOnRequester() -> requester.let { connectOrReportPermissionMissing(it, shoe) }
            else -> noDevices.invoke()
        }
    }

    /**
     * A single dispatcher attached to every requester built in this class. Left-side updates
     * arrive through onSuccess and right-side updates through onFailure, and each handler first
     * stores the state in that side's cache.
     */
    private val pairListener: ResultDispatcher =
            ResultDispatcher(true).apply {
                onSessionResult = {
                    it.onSuccess = {
                        leftDeviceCacheADK.lastKnownConnectionState = connection
                        Logger3.instance.logBreadcrumb("CONNECTION UPDATE LEFT : $this")
                        // Branches on the position of the state within ConnectionState
                        when (connection.ordinal) {
                            0, 1 -> {
                                postResults(Disconnected(requesterEventUUID, Shoe.LEFT, myDevice))
                                // Each disconnect report starts a new connect for the same side,
                                // unless disconnect() was called. Reconnecting keeps going for as
                                // long as the states keep arriving.
                                if (!manuallyDisconnected) connectTo(Shoe.LEFT)
                            }
                            2 -> postResults(ConnectingToPair(requesterEventUUID, Shoe.LEFT, myDevice))
                            // The left side gets an LED blink request when blinkOnConnect is set,
                            // and noDevices runs otherwise. The connected result is posted in both
                            // cases, after any blink request.
                            6 -> {
                                if (canExecuteOnRequester()) {
                                    if (BigfootApplication.blinkOnConnect) {
                                        requester.handleRequest(Side.LEFT, LEDBlinkRequest())
                                    } else {
                                        noDevices.invoke()
                                    }
                                } else {
                                    noDevices.invoke()
                                }
                                postResults(ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.LEFT, myDevice))
                            }
                        }
                    }
                    it.onFailure = {
                        rightDeviceCacheADK.lastKnownConnectionState = connection
                        Logger3.instance.logBreadcrumb("CONNECTION UPDATE RIGHT : $this")
                        // Branches on the position of the state within ConnectionState
                        when (connection.ordinal) {
                            // Same ordinal mapping as the left side: 0 and 1 report a disconnect
                            // and reconnect unless disconnect() was called, 2 reports connecting,
                            // and 6 reports connected and
                            // authenticated.
                            0, 1 -> {
                                postResults(Disconnected(requesterEventUUID, Shoe.RIGHT, myDevice))
                                if (!manuallyDisconnected) connectTo(Shoe.RIGHT)
                            }
                            2 -> postResults(ConnectingToPair(requesterEventUUID, Shoe.RIGHT, myDevice))
                            6 -> {
                                if (canExecuteOnRequester()) {
                                    if (BigfootApplication.blinkOnConnect) {
                                        requester.handleRequest(Side.RIGHT, LEDBlinkRequest())
                                    } else {
                                        noDevices
                                    }
                                } else {
                                    noDevices
                                }
                                postResults(ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.RIGHT, myDevice))
                            }
                        }
                    }
                }
            }

    /**
     * Chooses the pair, applies its shoe type and tightness limits, posts
     * DeviceFoundAndReadyToConnect and builds the requester. It then attaches pairListener, seeds
     * the caches and requests a connect for each side that is not yet authenticated. An empty list
     * ends at the noDevices branch below.
     */
    private fun initialiseNordaNorRequester(list: MutableList<PairedDevices>) {
        list.joinToString(" ") {
            "pairName = ${it.pairName}, pairId = ${it.pairKey}, isDefault = ${it.isDefault}, leftDevice = ${it.leftDevice.deviceId}, rightDevice = ${it.rightDevice.deviceId}, snapshots = ${it.lastSnapshotUsedName}, colorWay = ${it.colorway}, createdMillis = ${it.createdMillis}, updatedMillis = ${it.updatedMillis}, localUpdatedMillis = ${it.localUpdatedMillis}"
        }.also { s ->
            Logger3.instance.logBreadcrumb("Paired Devices: $s")
        }
        // When a pair matches pairId, connect() takes over and this method stops. When none
        // matches, normal selection continues and pairId stays set.
        if (pairId.isNotEmpty()) {
            if (onManageDeepLinkConnection(list)) return
        }
        myDevice = findOrSetDefaultDevice(list) ?: run {
            val defaultId = PairDataRepository.getDefaultAndConnectedId()
            list.firstOrNull {
                it.pairKey == defaultId
            }?.copy(isDefault = true).also {
                updatePair(it)
            }
        }
        // A pair without a colorway keeps the previously stored shoe type.
        myDevice?.colorway?.let {
            val shoeType = ShoeHelper.findShoeType(it)
            adaptPreferenceHelper.setShoeType(shoeType)
            setFirmwareUpgradeTechnique()
        }
        // Tightness limits are copied into the caches before the requester exists.
        myDevice?.let {
            InMemoryCache.leftDevice.maxTightness = it.leftDevice.maxTightness
            InMemoryCache.rightDevice.maxTightness = it.rightDevice.maxTightness
        }
        // Without a pair only noDevices runs, and any earlier requester stays as it was.
        val pair = myDevice ?: run {
            noDevices.invoke()
            return
        }
        val pairName = pair.pairName
        val pairKey = pair.pairKey
        Logger3.instance.logBreadcrumb(
                "Current Device : name = $pairName\tpairId = $pairKey\tleftDevice = ${pair.leftDevice.deviceId}\trightDevice = ${pair.rightDevice.deviceId} "
        )
        postResults(DeviceFoundAndReadyToConnect(requesterEventUUID, Shoe.BOTH, myDevice as PairedDevices))
        PeripheralConnectionManager.connectedDevice = myDevice
        // The requester is built and isReady runs before the field is assigned, so
        // canExecuteOnRequester only turns true at the assignment.
        val lifecycleRequester = NordaNorDeviceRequester(pair, adaptIdentifier)
        isReady.invoke()
        requester = lifecycleRequester
        when {
            canExecuteOnRequester() -> {
                // The listener is attached before the status is read and before any connect
                // request goes out.
                requester.setPrimaryState(pairListener)
                requester.bindPairedDevices(
                        MainThreadHandler(false).apply {
                            InMemoryCache.leftDevice.maxTightness = pair.leftDevice.maxTightness
                            InMemoryCache.rightDevice.maxTightness = pair.rightDevice.maxTightness
                        }
                )
                // The caches are seeded from the current state so they hold a value before the
                // first session result. A side that is not yet connected and authenticated gets a
                // connect request. A controller without a state yet counts as not initiated.
                val state = requester.getStatus()
                rightDeviceCacheADK.lastKnownConnectionState = state?.right?.connection ?: ConnectionState.NOT_INITIATED
                leftDeviceCacheADK.lastKnownConnectionState = state?.left?.connection ?: ConnectionState.NOT_INITIATED
                // For example, if the left side reports CONNECTED_AND_AUTHENTICATED and the status
                // is null, the left side posts a connected result and the right side falls to
                // connectTo(Shoe.RIGHT).
                when (state?.left?.connection) {
                    ConnectionState.CONNECTED_AND_AUTHENTICATED ->
                        postResults(
                                ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.LEFT, myDevice as PairedDevices)
                        )
                    else -> connectTo(Shoe.LEFT)
                }
                when (state?.right?.connection) {
                    ConnectionState.CONNECTED_AND_AUTHENTICATED ->
                        postResults(
                                ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.RIGHT, myDevice as PairedDevices)
                        )
                    else -> connectTo(Shoe.RIGHT)
                }
            }
            else -> noDevices.invoke()
        }
    }

    /**
     * Returns false and leaves pairId unchanged when no pair key matches. On a match it connects
     * and clears pairId, so later initialisations use normal selection.
     */
    private fun onManageDeepLinkConnection(list: MutableList<PairedDevices>): Boolean {
        val n = list.firstOrNull {
            it.pairKey == pairId
        } ?: return false
        connect(n)
        pairId = ""
        return true
    }

    /**
     * Every result goes to the event bus and leaves a breadcrumb.
     */
    fun postResults(actionResult: EventPayload) {
        EventBusWrapper.instance.postActionResult(actionResult)
        AdaptInvalidObject.report(actionResult)
    }

    /**
     * Has no effect unless the pair is non-null and a requester already exists.
     */
    private fun updatePair(n: PairedDevices?) {
        when {
            n != null && canExecuteOnRequester() -> {
                n.also {
                    val pairName = n.pairName
                    val pairId = n.pairKey
                    Logger3.instance.logBreadcrumb(
                            "Default Not Found - Pair Updated : name = $pairName id = $pairId left :${n.leftDevice.deviceId} right : ${n.rightDevice.deviceId} "
                    )
                    requester.updatePairedDevices(it)
                }
            }
            else -> Unit
        }
    }

    /**
     * Marks the pair as default in the repository, clears NordaNor caches and resets the old
     * requester. It then builds a new requester with pairListener and stores a copy of the pair as
     * myDevice with isDefault true and a fresh updatedMillis. The requester field is replaced
     * last, so connectTo and canExecuteOnRequester still use the old one during this call.
     */
    override fun connect(pair: PairedDevices) {
        PairDataRepository.setIsDefaultAndConnected(pair.pairKey)
        NordaNor.clearCaches()
        when {
            // With no requester yet, noDevices runs but the new connection still goes ahead.
            canExecuteOnRequester() -> requester.reset()
            else -> noDevices.invoke()
        }
        val lifecycleRequester = NordaNorDeviceRequester(pair, adaptIdentifier)
        isReady.invoke()
        lifecycleRequester.setPrimaryState(pairListener)
        val newDefaultDevice = pair.copy(isDefault = true, updatedMillis = System.currentTimeMillis())
        adaptPreferenceHelper.setShoeType(ShoeHelper.findShoeType(newDefaultDevice.colorway))
        myDevice = newDefaultDevice
        with(newDefaultDevice) {
            Logger3.instance.logBreadcrumb(
                    "Connecting New Pair : name = $pairName id = $pairKey left :${leftDevice.deviceId} right : ${rightDevice.deviceId} "
            )
        }
        // apply runs its block at once. The connect requests for both sides therefore go out here,
        // before bindPairedDevices(mainThreadHandler) below. A side that is already connected
        // posts its connected result directly through the callback.
        val mainThreadHandler = MainThreadHandler(false).apply {
            Logger3.instance.logBreadcrumb("${Shoe.BOTH} ConnectRequest")
            InMemoryCache.leftDevice.maxTightness = newDefaultDevice.leftDevice.maxTightness
            InMemoryCache.rightDevice.maxTightness = newDefaultDevice.rightDevice.maxTightness
            connectOrReportPermissionMissing(lifecycleRequester, Shoe.LEFT) {
                postResults(ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.LEFT, myDevice))
            }
            connectOrReportPermissionMissing(lifecycleRequester, Shoe.RIGHT) {
                postResults(ConnectedAndAuthenticatedToPair(requesterEventUUID, Shoe.RIGHT, myDevice))
            }
            lifecycleRequester.bindPairedDevices(null)
        }
        lifecycleRequester.bindPairedDevices(mainThreadHandler)
        lifecycleRequester.updatePairedDevices(newDefaultDevice)
        requester = lifecycleRequester
    }

    /**
     * Returns true when at least one side was not authenticated and got a connect request. Returns
     * false when both sides are authenticated or there is no requester. Example: left
     * authenticated and right not, so only the right side is connected and the result is true.
     */
    override fun connectIfNotConnected(): Boolean =
            when {
                canExecuteOnRequester() ->
                    requester
                            .getStatus()
                            .let { connection ->
                                val leftConnected = connection?.left?.connection?.isAuthenticated() == true
                                val rightConnected = connection?.right?.connection?.isAuthenticated() == true
                                if (!leftConnected) connectTo(Shoe.LEFT)
                                if (!rightConnected) connectTo(Shoe.RIGHT)
                                !leftConnected || !rightConnected
                            }
                else -> false
            }

    /**
     * The flag is set before the requests, so disconnect states that arrive later do not trigger a
     * reconnect in pairListener. With no requester, noDevices runs twice.
     */
    override fun disconnect() {
        Logger3.instance.logBreadcrumb("${Shoe.BOTH} DisconnectRequest")
        manuallyDisconnected = true
        when {
            canExecuteOnRequester() -> requester.handleRequest(Side.LEFT, DisconnectRequest)
            else -> noDevices.invoke()
        }
        when {
            canExecuteOnRequester() -> requester.handleRequest(Side.RIGHT, DisconnectRequest)
            else -> noDevices.invoke()
        }
    }

    /**
     * Sorts the caller's list in place. Both sorts are stable, so the second keeps the first order
     * among equal isDefault values: default pairs come first, newest localUpdatedMillis first.
     * Example: A(default, 10), B(not default, 50), C(default, 30) sorts to C, A, B and returns C.
     * An empty list gives null.
     */
    override fun findOrSetDefaultDevice(devices: MutableList<PairedDevices>): PairedDevices? {
        devices.sortWith(compareByDescending { it.localUpdatedMillis })
        devices.sortWith(compareByDescending { it.isDefault })
        return devices.takeIf { it.isNotEmpty() }?.first()
    }

    /**
     * Returns an empty list until a requester exists.
     */
    override fun modes(): List<AdaptDeviceMode> =
            if (canExecuteOnRequester()) requester.getDeviceManager().getPairs().parseModes()
            else emptyList()

    override fun currentDevice(): PairedDevices? = myDevice

    override fun onStart(owner: LifecycleOwner) {
        subscribe()
    }

    override fun onStop(owner: LifecycleOwner) {
        unsubscribe()
    }

    /**
     * The local list is used synchronously unless useInternetPerSession is set or the list is
     * empty. Otherwise the pairs are fetched on Dispatchers.Default and initialisation goes back
     * to uiScope. A null network result becomes an empty list and ends in noDevices.
     */
    override fun subscribe() {
        retrieveLocalDevicesSynchronous().also {
            if (!InMemoryCache.useInternetPerSession && !it.isNullOrEmpty()) {
                Logger3.instance.logBreadcrumb("FROM SYNC call retrieveLocalDevicesSynchronous")
                initialiseNordaNorRequester(it)
            } else {
                uiScope.launch {
                    val pairs = withContext(Dispatchers.Default) {
                        PairDataApi.get().retrievePairFromNetwork()
                    }
                    Logger3.instance.logBreadcrumb("FROM ASYNC call retrievePairFromNetwork")
                    initialiseNordaNorRequester(pairs.orEmpty().toMutableList())
                }
            }
        }
    }

    /**
     * The requester is reset but stays assigned, so canExecuteOnRequester remains true afterwards.
     */
    override fun unsubscribe() {
        when {
            canExecuteOnRequester() -> requester.reset()
            else -> noDevices.invoke()
        }
    }

    /**
     * This stays false until initialiseNordaNorRequester or connect assigns requester. Reading the
     * lateinit requester before then would throw, so every use is guarded by this check.
     */
    fun canExecuteOnRequester(): Boolean = this::requester.isInitialized

    /**
     * Returns a mutable copy because findOrSetDefaultDevice sorts its argument in place.
     */
    private fun retrieveLocalDevicesSynchronous(): MutableList<PairedDevices> {
        return DeviceListRepository.getLocalDevices().toMutableList()
    }

    private fun setFirmwareUpgradeTechnique() {
        StartupDefaults.startValue
    }

    companion object {

        /**
         * isReady and noDevices default to no-ops, while permissionRequired must always be
         * supplied.
         */
        fun create(
                lifecycle: Lifecycle?,
                eventUUID: EventUuid,
                pairId: String = "",
                isReady: () -> Unit = {},
                noDevices: () -> Unit = {},
                permissionRequired: (Array<String>) -> Unit
        ): AdaptRequester {
            return AdaptRequester(
                    eventUUID = eventUUID,
                    lifecycle = lifecycle,
                    isReady = isReady,
                    noDevices = noDevices,
                    pairId = pairId,
                    permissionsRequired = permissionRequired)
        }
    }
}
