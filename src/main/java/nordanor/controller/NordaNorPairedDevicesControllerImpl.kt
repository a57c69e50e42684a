/*
 * Each public call names a pair and a side, passes checks (the pair still exists, the named shoes
 * are connected, values are in range) and then runs an action on the left kit, the right kit or
 * both, fetched from PairedDeviceRegistry by pair id and device. The pair lives in a volatile
 * field, replaced through setPairedDevices, which tells the pair observers. updatePair also writes
 * the change to the store with a later timestamp. A firmware update runs in a coroutine, and
 * onSessionState starts the flash once the combined state reaches Flashing.
 */
package nordanor.controller

import adapt.kit.model.TurningOffFpsFitCalibrateState
import android.Manifest
import app.adapt.kit.LacingPosition
import app.adapt.kit.LacingValue
import app.adapt.kit.ModesUpdatedResult
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.nordanor.ConnectionDetails
import app.nordanor.ConnectionStage
import app.nordanor.CoreRfLogger.Companion.toConnectionState
import app.nordanor.CurrentConnection
import app.shoe.conditional.ConnectedCheck
import app.shoe.conditional.DisconnectedCheck
import app.shoe.conditional.LacingPercentCheck
import app.shoe.conditional.ModeDoesNotExistCheck
import app.shoe.conditional.ModeExistsCheck
import app.shoe.conditional.ModeNameValidCheck
import app.shoe.conditional.PairExistsCheck
import app.shoe.conditional.PermissionCheck
import app.syvabex.AckRequest
import app.syvabex.AdaptIdentifier
import app.syvabex.AnimationStartCustomRequest
import app.syvabex.AnimationStartRequest
import app.syvabex.AnimationStopRequest
import app.syvabex.AutoAdaptCurrentActivityRequest
import app.syvabex.AutoAdaptCurrentStateRequest
import app.syvabex.AutoAdaptStartRequest
import app.syvabex.AutoAdaptStopRequest
import app.syvabex.CallbackHolder
import app.syvabex.EventDispatcher
import app.syvabex.FirmwareRequirementRequest
import app.syvabex.GestureConfigurationGetRequest
import app.syvabex.GestureConfigurationSetRequest
import app.syvabex.GestureStatisticsGetRequest
import app.syvabex.GestureStatisticsResetRequest
import app.syvabex.NordaNorCannotDeleteError
import app.syvabex.NordaNorDeviceAlreadyConnected
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorInvalidParameter
import app.syvabex.NordaNorNotProcessedInvalidObject
import app.syvabex.NordaNorPairNoLongerExists
import app.syvabex.NordaNorPermissionNotGranted
import app.syvabex.NordaNorResult
import app.syvabex.ProductInformationGetRequest
import app.syvabex.ProductInformationSetRequest
import app.syvabex.RequestError
import app.syvabex.ResultCallback
import app.syvabex.ResultDispatcher
import app.syvabex.ResultDispatcher2
import app.syvabex.SessionDownloadDeleteRequest
import app.syvabex.SessionDownloadStartRequest
import app.syvabex.SessionDownloadStopRequest
import app.syvabex.SessionGetRequest
import app.syvabex.SessionPauseRequest
import app.syvabex.SessionResumeRequest
import app.syvabex.SessionStartRequest
import app.syvabex.SessionStopRequest
import app.syvabex.SessionsGetRequest
import firmware.FirmwareRepository
import adapt.kit.model.NordaNorBattery
import firmware2.FirmwareCheckStatus
import firmware2.FirmwareCheckStatuses
import firmware2.FirmwareDownload
import firmware2.FirmwareUpdate
import firmware2.FirmwareUpdateStates
import firmware2.FirmwareUpdateStatus
import firmware2.UpdateState
import firmware2.Level2
import firmware2.VersionState
import firmware3.Cancellable
import firmware3.FirmwareTelemetry
import firmware3.ConnectedDevicesChecker
import firmware3.ConnectionChecker
import firmware3.Listener
import firmware3.NordaNorCalibrator
import firmware3.Version
import nordanor.controller2.KitController
import nordanor.controller2.PairedDeviceRegistry
import scan.ScanController
import scan.ScanRepository
import scanning.ScanUUID
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The paired-device controller: one per pair, shared by every requester of that pair. Each call
 * names a side; the call is checked (connected, values in range) and then applied to the side's
 * KitController, which the registry hands out by pair id and device.
 */
class NordaNorPairedDevicesControllerImpl(
    initialDevices: PairedDevices,
    private val pairRemoved: (NordaNorPairNoLongerExists) -> Unit
) : DeviceApi {

    /**
     * Volatile so that a pair stored on one thread is seen by calls made on others. The checks and
     * the side getters all read the pair from here.
     */
    @Volatile
    private var devices: PairedDevices = initialDevices

    /**
     * Read-only view of the current pair; it changes only through setPairedDevices.
     */
    val pairedDevices: PairedDevices
        get() = devices

    /**
     * Copy-on-write, so setPairedDevices can walk the list while another thread changes it.
     * observeState adds a callback (once, by addIfAbsent) and observePairs removes it.
     */
    private val pairObservers = CopyOnWriteArrayList<(PairedDevices) -> Unit>()

    /** Stores the pair and hands it to each observer. */
    fun setPairedDevices(value: PairedDevices) {
        // The field is set before any observer runs, so an observer that reads pairedDevices sees
        // the new pair.
        devices = value
        // Observers run on the caller's thread, in the order they were added.
        pairObservers.forEach { it(value) }
    }

    /**
     * Looked up on each access from the current pair id and device rather than cached. The ===
     * comparisons against this getter elsewhere depend on the registry handing back the same
     * controller for the same pair and device.
     */
    val leftNordaNor: KitController
        get() = PairedDeviceRegistry.getOrCreateDevice(devices.pairId, devices.leftDevice)

    /**
     * The right side's kit, looked up the same way as the left.
     */
    val rightNordaNor: KitController
        get() = PairedDeviceRegistry.getOrCreateDevice(devices.pairId, devices.rightDevice)

    /** The scans that look for a shoe the phone does not know, one per side. */
    @JvmField
    val firmwareUpdater: ScanController = ScanRepository

    /**
     * Java-style accessor for the scan controller field.
     */
    fun getFirmwareUpdater(): ScanController = firmwareUpdater

    /**
     * The random UUID gives each controller instance its own left scan client, distinct from every
     * other controller's.
     */
    @JvmField
    val leftClient = ScanUUID("NordaNorPairedDevicesControllerLeft", UUID.randomUUID())

    /**
     * Same as the left client, for the right shoe.
     */
    @JvmField
    val rightClient = ScanUUID("NordaNorPairedDevicesControllerRight", UUID.randomUUID())

    /**
     * Shared object; every controller uses the same connection checker.
     */
    val connectionPolicy: ConnectionChecker = ConnectedDevicesChecker

    /**
     * Built from SideStateProvider on first access of value, then reused.
     */
    val initLazy: Lazy<ConnectionChecker> = lazy(SideStateProvider())

    /**
     * Called as repository() at each use, so every check and save goes through the scan config's
     * current store.
     */
    private val repository = DefaultScanConfig

    /**
     * Built by ConnectionFactory on first use and kept for the controller's lifetime.
     */
    val firmwareRepository: FirmwareRepository by lazy(ConnectionFactory())

    /** The firmware update's telemetry, with the states it last logged. */
    val stateStore = FirmwareTelemetry(initialDevices)

    /** The update under way: its request, and whether its staged shoes were told to flash. */
    private var firmwareUpdate: NordaNorIdentifierShoe? = null
    /**
     * Set when the staged shoes are told to flash, so that onSessionState does it at most once per
     * update. requestShoeInfo clears it.
     */
    private val flashStarted = AtomicBoolean()

    /** The listeners that setErrorListener registers; scan errors reach them too. */
    private val resultListeners = CopyOnWriteArrayList<ResultCallback<NordaNorResult, RequestError>>()

    /**
     * Fans each result and error out to every listener registered through setErrorListener, in
     * registration order.
     */
    val resultCallback: ResultCallback<NordaNorResult, RequestError> =
        object : ResultCallback<NordaNorResult, RequestError> {
            override fun onSuccess(result: NordaNorResult) = resultListeners.forEach { it.onSuccess(result) }
            override fun onError(error: RequestError) = resultListeners.forEach { it.onError(error) }
        }

    /**
     * Guards fitCalibrateListeners, a plain ArrayList, for registerChannel and unregisterChannel.
     * Code that walks the list should hold the same lock.
     */
    val fitCalibrationListenersLock = Any()
    val fitCalibrateListeners = ArrayList<Listener>()
    /**
     * The calibration under way, if any. connectShoe cancels it before starting a new one, and
     * resetShoe cancels and clears it.
     */
    var fitCalibrationJob: Cancellable? = null

    /**
     * Copy-on-write, so onSessionState can notify while the list changes. removeStateListener adds
     * a listener and setStateListener removes it.
     */
    private val stateListeners = CopyOnWriteArrayList<CallbackHolder>()
    /**
     * Mode listeners told by updateModes. sendCommand adds one (once) and sendRaw removes it.
     */
    private val commandListeners = CopyOnWriteArrayList<ResultDispatcher2>()

    /** Applies the action to the kit of each side that the side names. */
    fun forEachSide(shoe: Side, action: (KitController) -> Unit) {
        // BOTH runs the action on the left kit first, then the right. Any other side runs it on
        // one kit only.
        if (shoe == Side.LEFT || shoe == Side.BOTH) action(leftNordaNor)
        if (shoe == Side.RIGHT || shoe == Side.BOTH) action(rightNordaNor)
    }

    /**
     * A kit with no connection state yet counts as NOT_INITIATED for the checks.
     */
    private fun stage(kit: KitController) = kit.getConnectionState() ?: ConnectionStage.NOT_INITIATED

    /** The action runs only when the named sides are connected; otherwise the callback gets the error. */
    private fun whenConnected(
        shoeSide: NordaNorIdentifierShoe,
        notConnected: (NordaNorDeviceNotConnectedError) -> Unit,
        action: (KitController) -> Unit
    ) {
        // A check's evaluate() returning true stops the call here, and the check has then handed
        // its error to the callback.
        if (connected(shoeSide, notConnected)) forEachSide(shoeSide.shoe, action)
    }

    /** The pair still exists and the shoes that [shoeSide] names are connected (else [notConnected] hears of it). */
    private fun connected(shoeSide: NordaNorIdentifierShoe, notConnected: (NordaNorDeviceNotConnectedError) -> Unit) =
        pairExists() && !ConnectedCheck(shoeSide, stage(leftNordaNor), stage(rightNordaNor), devices, notConnected).evaluate()

    /**
     * Skips the connection check: only the pair's existence is tested, so the action reaches the
     * kit even when its shoe is not connected.
     */
    private fun unchecked(shoeSide: NordaNorIdentifierShoe, action: (KitController) -> Unit) {
        if (pairExists()) forEachSide(shoeSide.shoe, action)
    }

    /**
     * A request goes on only while the pair is still one of the user's; the pair as kept replaces
     * this one. A pair that is gone is reported to pairRemoved.
     */
    private fun pairExists() = !PairExistsCheck(repository(), devices, CacheUpdateCallback(this), pairRemoved).evaluate()

    /** The changed pair is stamped later than the pair it changes, so that the store takes it. */
    override fun updatePair(pairedShoes: PairedDevices) {
        // The stamp is the current time, but always at least one past the stored stamp. With a
        // stored 1000 and a clock at 1000, or at 900 after a clock change, the stamp is 1001; with
        // a clock at 1500 it is 1500.
        val stamped = pairedShoes.copy(localUpdatedMillis = System.currentTimeMillis().coerceAtLeast(devices.localUpdatedMillis + 1))
        // Observers hear of the stamped pair before it reaches the store.
        setPairedDevices(stamped)
        // The store is fetched once, so the read and the save go to the same instance.
        val store = repository()
        // Only a cached entry with the same pair id is replaced. A pair that is not in the cache
        // is not added, and the other pairs are saved unchanged.
        store.saveDevices(store.getCachedDevices().map { if (it.pairId == stamped.pairId) stamped else it })
    }

    /**
     * Removes the callback from the pair observers.
     */
    override fun observePairs(callback: (PairedDevices) -> Unit) {
        pairObservers.remove(callback)
    }

    /**
     * Adds the callback to the pair observers, at most once.
     */
    override fun observeState(callback: (PairedDevices) -> Unit) {
        pairObservers.addIfAbsent(callback)
    }

    /**
     * The pair's saved modes, straight from the current pair.
     */
    override fun getPairs(): List<NordaNorDeviceMode> = devices.snapshots

    /** Keeps the pair's changed modes and hands them to the mode listeners. */
    private fun updateModes(identifier: AdaptIdentifier, changed: PairedDevices) {
        // Runs first, so the result built next carries the stamped pair that was just stored.
        updatePair(changed)
        // Each mode listener gets the whole pair as it now stands, not just the changed mode.
        commandListeners.forEach { it.onSuccess(ModesUpdatedResult(identifier, devices)) }
    }

    /**
     * The listener hears results from two sources: this controller's resultCallback and each
     * side's kit.
     */
    override fun setErrorListener(errorListener: ResultDispatcher) {
        // addIfAbsent keeps a listener that registers twice from hearing each result twice through
        // resultCallback.
        resultListeners.addIfAbsent(errorListener)
        // Both kits, whether or not the shoes are connected.
        forEachSide(Side.BOTH) { it.addCallback(errorListener) }
    }

    /**
     * Undoes setErrorListener: removes the listener from the list and from both kits.
     */
    override fun onDisconnect(callback: ResultDispatcher) {
        resultListeners.remove(callback)
        forEachSide(Side.BOTH) { it.removeCallback(callback) }
    }

    /**
     * Registers a mode listener for updateModes; nothing is sent here.
     */
    override fun sendCommand(raw: ResultDispatcher2) {
        commandListeners.addIfAbsent(raw)
    }

    /**
     * Unregisters a mode listener; nothing is sent here.
     */
    override fun sendRaw(raw: ResultDispatcher2) {
        commandListeners.remove(raw)
    }

    /**
     * A null listener is ignored; others are added at most once.
     */
    override fun removeStateListener(listener: CallbackHolder?) {
        if (listener != null) stateListeners.addIfAbsent(listener)
    }

    /**
     * Takes the listener off the list that onSessionState notifies.
     */
    override fun setStateListener(callback: CallbackHolder) {
        stateListeners.remove(callback)
    }

    /**
     * Adds under the lock, and duplicates are allowed, unlike the copy-on-write lists.
     */
    override fun registerChannel(callback: Listener) {
        synchronized(fitCalibrationListenersLock) { fitCalibrateListeners.add(callback) }
    }

    /**
     * Removes one occurrence under the lock.
     */
    override fun unregisterChannel(callback: Listener) {
        synchronized(fitCalibrationListenersLock) { fitCalibrateListeners.remove(callback) }
    }

    /**
     * Does nothing with the ack.
     */
    override fun sendAck(ack: AckRequest) {}

    /**
     * A shoe's update state changed: the telemetry logs it and the state listeners get both shoes'
     * states. Once every shoe that takes the update is staged, those shoes flash it (a shoe that is
     * not connected then shows FlashError).
     */
    fun onSessionState(kit: KitController) {
        // Builds the states of both shoes, not only the shoe that changed.
        val states = getStates() ?: return
        // The side is picked by identity: the right kit logs as RIGHT, and any other kit logs as
        // LEFT.
        stateStore.logStates(if (kit === rightNordaNor) Side.RIGHT else Side.LEFT, states)
        // Each listener is notified at once, on the caller's thread.
        stateListeners.forEach { StateNotifyRunnable(it, states).invoke() }
        // Listeners hear every state change, but without an update under way there is nothing to
        // flash.
        val update = firmwareUpdate ?: return
        // compareAndSet lets only the first Flashing report through. When both shoes report
        // Flashing, the second report finds the flag already set and sends nothing.
        if (states.overallState is UpdateState.Flashing && flashStarted.compareAndSet(false, true)) {
            // Each side is checked on its own, so one shoe can flash while the other shoe is not
            // staged.
            for (side in listOf(Side.LEFT, Side.RIGHT)) {
                val shoe = NordaNorIdentifierShoe(update.identifier, side)
                val staged = (if (side == Side.LEFT) states.leftFirmwareUpdate else states.rightFirmwareUpdate).state
                // Only staged shoes are told to flash. For a staged shoe that is not connected,
                // SideStateUpdater gets the error in place of the action.
                if (staged is FirmwareUpdateStatus.Staged) whenConnected(shoe, SideStateUpdater(shoe, this), ConnectShoeLambda(shoe))
            }
        }
    }

    /** The shoe's battery, read for the update's start; null when the read fails. */
    suspend fun syncBatteryCheck(kit: KitController): NordaNorBattery? {
        // The kit may store the dispatcher it registers in this ref, so it can be removed
        // afterwards.
        val dispatcher = Ref.ObjectRef<ResultDispatcher>()
        try {
            // Suspends until the kit's read completes.
            return kit.syncBatteryCheck(dispatcher)
        } finally {
            // Runs whether the read returns, throws or is cancelled, so no dispatcher is left on
            // the kit. If the kit stored none, nothing is removed.
            dispatcher.element?.let(kit::removeCallback)
        }
    }

    /** The catalogue's answer becomes the shoe's update state and the version it is to run. */
    fun applyFirmwareCheckStatus(kit: KitController, status: FirmwareCheckStatus) = when (status) {
        is FirmwareCheckStatus.UpToDate ->
            kit.applyState(FirmwareUpdateStatus.UpToDate(status), VersionState.UpToDate(status.currentVersion), false)
        is FirmwareCheckStatus.UpdateAvailable ->
            kit.applyState(FirmwareUpdateStatus.UpdateAvailable(status), VersionState.VersionInfo(status.updatedVersion), true)
        is FirmwareCheckStatus.ErrorOccurred ->
            kit.applyState(FirmwareUpdateStatus.CheckUpdateStatusError(status), VersionState.PreFwCheck(status.currentVersion), false)
    }

    /** A shoe's download: a file (or none to fetch) lets the update go on; a failed one ends it for the shoe. */
    fun handleSideState(download: FirmwareDownload?, kit: KitController): Boolean {
        // A null download sets no state. FirmwareFile and the two failures each set the matching
        // update state.
        when (download) {
            is FirmwareDownload.FirmwareFile -> kit.setState(FirmwareUpdateStatus.Checking)
            is FirmwareDownload.InvalidMD5 -> kit.setState(FirmwareUpdateStatus.Md5CheckFailed(download.expected, download.actual))
            is FirmwareDownload.Error -> kit.setState(FirmwareUpdateStatus.DownloadFailed)
        }
        // True for a file or no download, false for an MD5 mismatch or a failed download.
        return download == null || download is FirmwareDownload.FirmwareFile
    }

    /** Each shoe's firmware version and update state, as its kit holds them. */
    override fun getStates(): FirmwareUpdateStates? = FirmwareUpdateStates(firmwareOf(leftNordaNor), firmwareOf(rightNordaNor))

    /**
     * Combines the kit's version, version state and update state into one shoe's firmware picture.
     */
    private fun firmwareOf(kit: KitController): FirmwareUpdate {
        // A shoe whose version has not been read yet reports 0.0.0.
        val version = kit.getFirmwareInfo() ?: UNKNOWN_VERSION
        val details = kit.getSessionDetails()
        // Without a version state from the session details, the shoe counts as not yet checked, at
        // the version found above.
        return FirmwareUpdate(version, details.versionState ?: VersionState.PreFwCheck(version), details.state)
    }

    /** Each shoe's connection and session mode, as its kit holds them. */
    override fun getSettings(): CurrentConnection? = CurrentConnection(details(leftNordaNor), details(rightNordaNor))

    /**
     * Converts the stage, which falls back to NOT_INITIATED, to a connection state, and pairs it
     * with the kit's status.
     */
    private fun details(kit: KitController) = ConnectionDetails(stage(kit).toConnectionState(), kit.getStatus())

    /**
     * Only RIGHT reads the right shoe; LEFT and BOTH both read the left shoe's version, which
     * falls back to 0.0.0.
     */
    override fun getChannel(shoeSide: NordaNorIdentifierShoe): Version =
        (if (shoeSide.shoe == Side.RIGHT) rightNordaNor else leftNordaNor).getFirmwareInfo() ?: UNKNOWN_VERSION

    /** The firmware catalogue's answer for each shoe's version. */
    override suspend fun awaitStatus(): FirmwareCheckStatuses? = FirmwareCheckStatuses(leftFirmwareCheck(), rightFirmwareCheck())

    // Connection

    /** A shoe that is already connected, or on its way, gets the callback instead of a second connect. */
    override fun readTemperature(
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceAlreadyConnected) -> Unit
    ) {
        // A pair that is gone is already reported to pairRemoved by the check, so nothing more
        // happens.
        if (!pairExists()) return
        // When a named shoe is already connected or connecting, the check hands the callback the
        // error and returns true.
        if (!DisconnectedCheck(shoeSide, stage(leftNordaNor), stage(rightNordaNor), devices, stillConnectedCallback).evaluate()) {
            // Starts the connect of the named sides.
            PairedDeviceCheck(shoeSide, this).invoke()
        }
    }

    /** The same connect, on Android 12 and later, where scanning and connecting need their permissions first. */
    override fun readColor(
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceAlreadyConnected) -> Unit,
        stillNotPermittedCallback: (NordaNorPermissionNotGranted) -> Unit
    ) {
        // Both permissions are checked together. A missing one goes to stillNotPermittedCallback,
        // and no connect is tried.
        val permissions = listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        if (!PermissionCheck(permissions, shoeSide, stillNotPermittedCallback).evaluate()) {
            // With the permissions granted, the connect goes through the same path as
            // readTemperature.
            readTemperature(shoeSide, stillConnectedCallback)
        }
    }

    /**
     * Lets the named sides go without checking whether they are connected.
     */
    override fun forgetShoe(shoeSide: NordaNorIdentifierShoe) = unchecked(shoeSide, SideConfigurer(shoeSide))

    /**
     * Deletes the pair: refused while another app holds a shoe's connection; otherwise both shoes
     * are let go and the pair leaves the user's pairs (scheduled for deletion on the server, which
     * is told at once) and the shared controllers.
     */
    override fun startScan(shoeSide: AdaptIdentifier, stillConnectedCallback: (NordaNorCannotDeleteError) -> Unit) {
        // Collects the device ids of the shoes held by a remote connection, for example "L1,R1"
        // once joined, when both are.
        val remote = listOf(devices.leftDevice to leftNordaNor, devices.rightDevice to rightNordaNor)
            .filter { stage(it.second) == ConnectionStage.CONNECTED_AND_AUTHENTICATED_REMOTELY }.map { it.first.deviceId }
        // One remotely held shoe is enough to refuse the delete. Nothing is released and the store
        // is untouched.
        if (remote.isNotEmpty()) {
            // The error carries the held device ids and the pair id.
            stillConnectedCallback(NordaNorCannotDeleteError(shoeSide, remote.joinToString(","), devices.pairId))
            return
        }
        // Releases both shoes, connected or not.
        forEachSide(Side.BOTH, SideConfigurer(NordaNorIdentifierShoe(shoeSide, Side.BOTH)))
        // Sends the current pair through the store's sync.
        repository().syncDevices(shoeSide, listOf(devices), EventDispatcher(false))
        // Tells the owner that the pair is gone, after the release and the sync have been started.
        pairRemoved(NordaNorPairNoLongerExists(shoeSide, devices.pairId))
    }

    /**
     * Releases the named sides only when they are connected.
     */
    override fun stopScan(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, ReleaseSideConfigurer(shoeSide))

    // Lacing

    override fun moveTo(
        shoeSide: NordaNorIdentifierShoe, value: LacingValue,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit, invalidObjectCallback: (NordaNorInvalidParameter) -> Unit
    ) = laceTo(shoeSide, value, stillConnectedCallback, invalidObjectCallback) { SideSettingConfigurer(shoeSide, it) }

    /**
     * Same checks as moveTo; only the action applied to each kit differs.
     */
    override fun adjustLacing(
        shoeSide: NordaNorIdentifierShoe, value: LacingValue,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit, invalidObjectCallback: (NordaNorInvalidParameter) -> Unit
    ) = laceTo(shoeSide, value, stillConnectedCallback, invalidObjectCallback) { ApplyOptionAction(shoeSide, it) }

    /**
     * A lacing value goes out only when it is in range and the named sides are connected. A
     * relative value is a percent of each shoe's maximum tightness.
     */
    private fun laceTo(
        shoeSide: NordaNorIdentifierShoe,
        value: LacingValue,
        notConnected: (NordaNorDeviceNotConnectedError) -> Unit,
        invalid: (NordaNorInvalidParameter) -> Unit,
        action: (LacingValue.Absolute) -> (KitController) -> Unit
    ) {
        // The range check reads value.percent for both kinds of value, so a relative value is
        // checked by its percent before any conversion.
        if (LacingPercentCheck(shoeSide, LacingValue.Absolute(value.percent), invalid).evaluate()) return
        // Runs once per named side, so with BOTH each shoe gets its own conversion.
        whenConnected(shoeSide, notConnected) { kit ->
            val device = if (kit === leftNordaNor) devices.leftDevice else devices.rightDevice
            // An absolute value goes out as it is. A relative one is converted against this shoe's
            // own maximum tightness, so the left and right shoes can get different absolute
            // values.
            action(value as? LacingValue.Absolute ?: LacingPosition(value as LacingValue.Relative, device.maxTightness).absolute)(kit)
        }
    }

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun requestVersion(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, GetStatesLambda(shoeSide))

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun getDeviceInfo(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, ClearDeviceAction(shoeSide))

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun readConfig(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, ResetDeviceAction(shoeSide))

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun getStatus(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, RequestShoeInfoLambda(shoeSide))

    // LEDs, battery and the shoe's information

    override fun readBattery(
        shoeSide: NordaNorIdentifierShoe,
        ledStyle: NordaNorDeviceColor,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    ) = whenConnected(shoeSide, stillConnectedCallback, SetSettingsLambda(shoeSide, ledStyle))

    /**
     * Sends a flush to each named connected shoe.
     */
    override fun readCharacteristic(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback) { it.sendFlush(shoeSide.identifier) }

    /**
     * Sends a stop to each named connected shoe.
     */
    override fun readFirmware(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback) { it.sendStop(shoeSide.identifier) }

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun startSession(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, ResetShoeLambda(shoeSide))

    /**
     * Sends a query to each named connected shoe.
     */
    override fun stopBlink(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback) { it.sendQuery(shoeSide.identifier) }

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun readSensor(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, SetFlagOnLambda(shoeSide))

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun pollStatus(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, SetFlagOffLambda(shoeSide))

    /**
     * Unchecked: only the pair's existence is tested, and the request itself is not passed on.
     */
    override fun getProductInformation(shoeSide: NordaNorIdentifierShoe, request: ProductInformationGetRequest) =
        unchecked(shoeSide, ApplyDeviceAction(shoeSide))

    /**
     * Runs the same action as getProductInformation; the request is not passed on.
     */
    override fun setSpeed(shoeSide: NordaNorIdentifierShoe, request: ProductInformationSetRequest) = unchecked(shoeSide, ApplyDeviceAction(shoeSide))

    // Firmware

    /** The firmware update of the connected shoes, run by FirmwareUpdateStartCoroutine; its states go to the state listeners. */
    override fun requestShoeInfo(
        level: Level2,
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    ) {
        // A shoe that is not connected ends the call before any update state changes.
        if (!connected(shoeSide, stillConnectedCallback)) return
        // Kept for onSessionState, which builds each side's flash request from its identifier.
        firmwareUpdate = shoeSide
        // Cleared for each new update, so its first Flashing state can start the flash again.
        flashStarted.set(false)
        // A fresh scope on the IO dispatcher, not tied to this controller, so the update coroutine
        // runs on past the caller.
        CoroutineScope(Dispatchers.IO).launch { FirmwareUpdateStartCoroutine(this@NordaNorPairedDevicesControllerImpl, shoeSide)(this) }
    }

    /**
     * Acts only on connected sides; otherwise the callback gets the error.
     */
    override fun readVoltage(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit) =
        whenConnected(shoeSide, stillConnectedCallback, ResetSideConfigurer(shoeSide))

    // Animations, modes and gestures

    override fun setSensitivity(shoeSide: NordaNorIdentifierShoe, request: AnimationStartRequest) =
        unchecked(shoeSide, SideValueConfigurer(shoeSide, request))

    /**
     * Hands the custom request to the action for each named side, connected or not.
     */
    override fun setAdaptOptions(shoeSide: NordaNorIdentifierShoe, options: AnimationStartCustomRequest) =
        unchecked(shoeSide, SessionStartLambda(shoeSide, options))

    override fun setTheme(shoeSide: NordaNorIdentifierShoe, request: AnimationStopRequest) =
        unchecked(shoeSide) { it.sendInitCommand(shoeSide.identifier) }

    /**
     * The request is not passed on; the action gets only the side.
     */
    override fun setMode(shoeSide: NordaNorIdentifierShoe, channel: FirmwareRequirementRequest) = unchecked(shoeSide, ReadDeviceAction(shoeSide))

    /** Selecting a mode sends each connected shoe its lacing and colour and records the mode as the last used. */
    override fun moveToPosition(
        identifier: AdaptIdentifier, value: NordaNorDeviceMode,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit, invalidObjectCallback: (NordaNorNotProcessedInvalidObject) -> Unit
    ) {
        // Modes apply to the pair as a whole, so the checks cover both shoes.
        val both = NordaNorIdentifierShoe(identifier, Side.BOTH)
        // A mode that the pair does not hold is refused before any connection check.
        if (ModeDoesNotExistCheck(both, value, devices, invalidObjectCallback).evaluate()) return
        // Both shoes must be connected; otherwise the callback gets the error and nothing is sent.
        if (!connected(both, stillConnectedCallback)) return
        forEachSide(both.shoe) { kit ->
            val attributes = if (kit === leftNordaNor) value.leftAttributes else value.rightAttributes
            // Each shoe gets its own half of the mode: the lacing position as an absolute value,
            // then the colour.
            kit.sendAsync(identifier, attributes.lacingPosition.absolute)
            kit.bindListener(identifier, attributes.nordaNorDeviceColor)
        }
        // Runs after both shoes are sent their halves; the mode's name is stored as the last used
        // and the mode listeners are told.
        updateModes(identifier, devices.copy(lastSnapshotUsedName = value.name))
    }

    override fun moveToCustom(
        left: AdaptIdentifier, right: NordaNorDeviceMode,
        stillConnectedCallback: (NordaNorInvalidParameter) -> Unit, invalidObjectCallback: (NordaNorNotProcessedInvalidObject) -> Unit
    ) {
        // Adding a mode checks its name for both shoes at once, without a connection check.
        val both = NordaNorIdentifierShoe(left, Side.BOTH)
        // An invalid name reaches the first callback (the invalid-parameter one), and nothing is
        // added.
        if (ModeNameValidCheck(both, right.name, stillConnectedCallback).evaluate()) return
        // A mode the pair already holds trips this check and is not added a second time.
        if (!ModeExistsCheck(both, right, devices, invalidObjectCallback).evaluate()) {
            // The new mode goes at the end of the list; the pair is stamped, stored and announced.
            updateModes(left, devices.copy(snapshots = devices.snapshots + right))
        }
    }

    /**
     * Deletes a mode from the pair; nothing is sent to the shoes.
     */
    override fun setThings(address: AdaptIdentifier, value: NordaNorDeviceMode, invalidCallback: (NordaNorNotProcessedInvalidObject) -> Unit) {
        // A mode that is not in the pair goes to invalidCallback.
        if (!ModeDoesNotExistCheck(NordaNorIdentifierShoe(address, Side.BOTH), value, devices, invalidCallback).evaluate()) {
            // Removes every mode with the same id, and stores and announces the pair.
            updateModes(address, devices.copy(snapshots = devices.snapshots.filter { it.id != value.id }))
        }
    }

    /**
     * The request is not passed on; the action gets only the side.
     */
    override fun setGesture(shoeSide: NordaNorIdentifierShoe, request: GestureConfigurationGetRequest) =
        unchecked(shoeSide, ReleaseDeviceAction(shoeSide))

    /**
     * Passes the configuration to the action for each named side, connected or not.
     */
    override fun setTiming(shoeSide: NordaNorIdentifierShoe, channel: GestureConfigurationSetRequest) =
        unchecked(shoeSide, DeviceConfigurer(shoeSide, channel))

    /**
     * Runs the same action as setPower; neither request is passed on.
     */
    override fun setBrightness(shoeSide: NordaNorIdentifierShoe, request: GestureStatisticsGetRequest) =
        unchecked(shoeSide, SyncDeviceAction(shoeSide))

    /**
     * Runs the same action as setBrightness; the request is not passed on.
     */
    override fun setPower(shoeSide: NordaNorIdentifierShoe, channel: GestureStatisticsResetRequest) = unchecked(shoeSide, SyncDeviceAction(shoeSide))

    // Fit calibration

    /**
     * Fit calibration needs both shoes; each side that is not connected gets its own callback.
     * Otherwise the calibrator starts by turning both foot presence sensors off.
     */
    override fun connectShoe(
        address: AdaptIdentifier,
        callback: (NordaNorDeviceNotConnectedError) -> Unit,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    ) {
        // Both sides are checked before the results are combined, so when both shoes are missing,
        // each callback hears of its own side.
        val leftMissing = ConnectedCheck(NordaNorIdentifierShoe(address, Side.LEFT), stage(leftNordaNor), stage(rightNordaNor), devices, callback).evaluate()
        // The right side's error goes to the second callback.
        val rightMissing = ConnectedCheck(NordaNorIdentifierShoe(address, Side.RIGHT), stage(leftNordaNor), stage(rightNordaNor), devices, stillConnectedCallback).evaluate()
        // Either shoe missing stops the calibration.
        if (leftMissing || rightMissing) return
        // Cancels a calibration already under way, so only one runs at a time.
        fitCalibrationJob?.cancel()
        // The calibrator gets both kits and reports through FitCalibrationListener.
        fitCalibrationJob = NordaNorCalibrator(address, leftNordaNor, rightNordaNor, FitCalibrationListener(this)).apply {
            // Both sides start in the same state and move on from there.
            leftState = TurningOffFpsFitCalibrateState(Side.LEFT)
            rightState = TurningOffFpsFitCalibrateState(Side.RIGHT)
            // Called after both states are set, so the first step sees both shoes.
            processState()
        }
    }

    /**
     * Stops the calibration under way, if any; the identifier is not used.
     */
    override fun resetShoe(identifier: AdaptIdentifier) {
        fitCalibrationJob?.cancel()
        // Cleared so that a later connectShoe does not cancel a job that is already stopped.
        fitCalibrationJob = null
    }

    // Auto adapt

    override fun setWheel(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptStartRequest) =
        unchecked(shoeSide) { it.sendOption(shoeSide.identifier) }

    /**
     * Sends the LED command to each named side, connected or not; the request is not passed on.
     */
    override fun setLedColor(shoeSide: NordaNorIdentifierShoe, value: AutoAdaptStopRequest) =
        unchecked(shoeSide) { it.sendLedCommand(shoeSide.identifier) }

    /**
     * Unchecked: the action runs on each named side even when it is not connected.
     */
    override fun setPairedDevice(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptCurrentActivityRequest) =
        unchecked(shoeSide, MoveToLambda(shoeSide))

    /**
     * Sends the power command to each named side; the request is not passed on.
     */
    override fun setPowerMode(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptCurrentStateRequest) =
        unchecked(shoeSide) { it.sendPowerCommand(shoeSide.identifier) }

    // Sessions

    override fun setAngle(shoeSide: NordaNorIdentifierShoe, request: SessionStartRequest) = unchecked(shoeSide, StateListenerLambda(shoeSide))

    /**
     * The resume request goes to the writer for each named side.
     */
    override fun setCalibration(shoeSide: NordaNorIdentifierShoe, request: SessionResumeRequest) =
        unchecked(shoeSide, DeviceStateWriter(shoeSide, request))

    /**
     * The pause request goes to the writer for each named side.
     */
    override fun pauseSession(shoeSide: NordaNorIdentifierShoe, request: SessionPauseRequest) = unchecked(shoeSide, StateWriter(shoeSide, request))

    /**
     * The stop request goes to the action for each named side.
     */
    override fun setCustom(shoeSide: NordaNorIdentifierShoe, color: SessionStopRequest) = unchecked(shoeSide, FirmwareStateLambda(shoeSide, color))

    /**
     * The writer gets the get request along with the side.
     */
    override fun getSession(shoeSide: NordaNorIdentifierShoe, plottedResponse: SessionGetRequest) =
        unchecked(shoeSide, RequestWriter(plottedResponse, shoeSide))

    /**
     * Runs the same action as setAngle; the request is not passed on.
     */
    override fun setWindow(shoeSide: NordaNorIdentifierShoe, request: SessionsGetRequest) = unchecked(shoeSide, StateListenerLambda(shoeSide))

    /**
     * The download start request goes to the action for each named side.
     */
    override fun setColorPreset(shoeSide: NordaNorIdentifierShoe, request: SessionDownloadStartRequest) =
        unchecked(shoeSide, ReadBatteryLambda(shoeSide, request))

    /**
     * The download stop request goes to the sender for each named side.
     */
    override fun setLedBlink(shoeSide: NordaNorIdentifierShoe, value: SessionDownloadStopRequest) =
        unchecked(shoeSide, PairingSettingsSender(shoeSide, value))

    /**
     * The delete request goes to the action for each named side.
     */
    override fun setVibration(shoeSide: NordaNorIdentifierShoe, request: SessionDownloadDeleteRequest) =
        unchecked(shoeSide, NotifyErrorLambda(shoeSide, request))

    /**
     * Shared by every controller: the fallback version, and static accessors for Java callers.
     */
    companion object {
        /** The version of a shoe whose firmware has not been read yet. */
        internal val UNKNOWN_VERSION = Version("0.0.0")

        // Static form of reading the controller's left scan client.
        @JvmStatic
        fun getLeftClient(controller: NordaNorPairedDevicesControllerImpl): ScanUUID = controller.leftClient

        // Static form of reading the controller's right scan client.
        @JvmStatic
        fun getRightClient(controller: NordaNorPairedDevicesControllerImpl): ScanUUID = controller.rightClient
    }
}
