/*
 * Routes device requests for one paired-devices group to a shared DeviceApi controller and manages
 * the listeners registered on that controller. The controller is found or created lazily on the
 * first getDeviceManager call, keyed by pair id, so requesters with the same pair id work through
 * the instance registered for it. handleRequest logs each request as telemetry. It then picks one
 * api call from the request's runtime type, keyed by this requester's identifier and, for most
 * types, the chosen side. Four setters swap the listener objects held in fields, releasing the old
 * one and registering the new one on the controller; reset clears them all and acknowledges any
 * held subscription. pairedDevicesSetter lets the controller replace the stored PairedDevices,
 * which also changes equality and hash code.
 */
package app.syvabex

import nordanor.controller.NordaNorIdentifierShoe
import nordanor.controller.NordaNorPairedDevicesControllerImpl
import nordanor.controller.BatteryLogger
import nordanor.controller.ColorChangeLogger
import nordanor.controller.ColorLogger
import nordanor.controller.ConnectEventLogger
import nordanor.controller.ConnectLogger
import nordanor.controller.CurrentPositionLogger
import nordanor.controller.DeviceApi
import nordanor.controller.FirmwareCancelLogger
import nordanor.controller.FirmwareTransferLogger
import nordanor.controller.FootPresenceDisabledLogger
import nordanor.controller.FootPresenceEnabledLogger
import nordanor.controller.GetPresetLogger
import nordanor.controller.LaceEngineStatsLogger
import nordanor.controller.LaceLoosenResultLogger
import nordanor.controller.LaceTightenResultLogger
import nordanor.controller.LedBlinkLogger
import nordanor.controller.PairRemovedLambda
import nordanor.controller.SelectModeLogger
import nordanor.controller.SerialNumberLogger
import nordanor.controller.SetPresetLogger
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.nordanor.CurrentConnection
import app.util.BluetoothPermissions
import firmware3.Version
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry

/**
 * The identifier is part of every request key built here. nordaNorPairedDevices is a var because
 * pairedDevicesSetter may overwrite it after construction.
 */
class NordaNorDeviceRequester(var nordaNorPairedDevices: PairedDevices, val identifier: AdaptIdentifier) {
    /**
     * A requester built from paired devices alone uses AdaptIdentifier.NONE, so its request keys,
     * equality and hash all use that value.
     */
    constructor(nordaNorPairedDevices: PairedDevices) : this(nordaNorPairedDevices, AdaptIdentifier.NONE)

    // One controller per paired-devices id, shared between requesters.
    val deviceHolder =
        lazy {
            // The devices are read once, on first access. A later replacement through
            // pairedDevicesSetter does not change which controller this lazy value holds.
            val pairedDevices = nordaNorPairedDevices
            // Built on every first access, though it is only used when no controller is yet
            // registered for this pair id.
            val pairRemoved = PairRemovedLambda(pairedDevices)
            // Holding the ShoeRegistry lock across both the lookup and the insert stops two
            // requesters from each creating a controller when they enter this block together for
            // one pair id.
            synchronized(DeviceApi.ShoeRegistry) {
                val controllers = DeviceApi.pairedShoes
                var controller = controllers[pairedDevices.pairId]
                // A controller is created only when the entry is missing. An existing entry is
                // reused as it is, keeping the pairedDevices and pairRemoved it was created with.
                if (controller == null) {
                    controller = NordaNorPairedDevicesControllerImpl(pairedDevices, pairRemoved)
                    controllers[pairedDevices.pairId] = controller
                }
                controller as DeviceApi
            }
        }

    /**
     * The controller receives this through bindPairedDevices and uses it to push a new
     * PairedDevices into this requester. The new value changes equals, hashCode and toString but
     * not the controller already held.
     */
    val pairedDevicesSetter: (PairedDevices) -> Unit = { pairedDevices: PairedDevices ->
        nordaNorPairedDevices = pairedDevices
    }

    /**
     * Every api call in this class goes through here, so whichever call comes first creates or
     * finds the shared controller.
     */
    fun getDeviceManager(): DeviceApi {
        return deviceHolder.value
    }

    /**
     * Returns whatever the controller's getSettings gives, which may be null.
     */
    fun getStatus(): CurrentConnection? {
        return getDeviceManager().getSettings()
    }

    /**
     * The key combines this requester's identifier with the given side, so requesters with
     * different identifiers get different keys for the same side.
     */
    fun getShoeStatus(shoe: Side): Version {
        return getDeviceManager().getChannel(NordaNorIdentifierShoe(identifier, shoe))
    }

    /**
     * These listener slots are plain Java fields. Assigning one directly skips the register and
     * release calls on the controller, which only the matching setter makes.
     */
    @JvmField
    var primaryState: ResultDispatcher? = null
    @JvmField
    var secondaryState: ResultDispatcher2? = null
    @JvmField
    var tertiaryState: FitCalibrateStateNotifier? = null
    /**
     * Held until reset, which passes it to sendAck once and then clears it.
     */
    var subscription: AckRequest? = null
    @JvmField
    var mirrorState: CallbackHolder? = null

    /**
     * Each listener slot is cleared through its setter, so the controller is told about every
     * listener being dropped. On a second reset the setters make no calls because every old state
     * is already null, but bindPairedDevices(null) still calls observePairs again.
     */
    fun reset() {
        // A null handler makes bindPairedDevices pass pairedDevicesSetter to observePairs.
        bindPairedDevices(null)
        setPrimaryState(null)
        setTertiaryState(null)
        setSecondaryState(null)
        // The ack is sent only when a subscription is held, and the field is cleared right after,
        // so a repeated reset sends no second ack.
        subscription?.let { getDeviceManager().sendAck(it) }
        subscription = null
        setMirrorState(null)

    }

    // Logs the request, then forwards it to the matching device API call.
    fun handleRequest(shoe: Side, nordaNorDeviceRequest: FirmwareVersioned) {
        // The controller is fetched before the log line, so a first request creates the controller
        // even when no branch below matches its type.
        val api = getDeviceManager()
        val requestDescription = "DeviceRequest[request: " + nordaNorDeviceRequest.description + "]"
        // Any Side value other than LEFT or RIGHT is labelled Both in the log text.
        val shoeName = if (shoe == Side.LEFT) "Left" else if (shoe == Side.RIGHT) "Right" else "Both"
        val identifierShoeDescription =
            "IdentifierShoe[shoe: " + "Shoe[shoe: " + shoeName + "]" + " identifier: " + identifier.describe() + "]"
        // For example, side LEFT, a request description X and an identifier describing as Y log
        // "NordaNorRequester[request: DeviceRequest[request: X] shoe: IdentifierShoe[shoe:
        // Shoe[shoe: Left] identifier: Y]]".
        NordaNor.logger.report(
            WarningTelemetry(
                MessageTelemetryInfo(
                    "NordaNorRequester[request: " + requestDescription + " shoe: " + identifierShoeDescription + "]"
                )
            )
        )
        // Branches are tried from top to bottom and the first matching type wins. A request whose
        // type is not listed is only logged and never reaches the controller.
        when {
            nordaNorDeviceRequest is ConnectRequest -> {
                // The request's own alreadyConnected callback is used when it is present, and
                // ConnectLogger otherwise. Most branches below follow this choice between the
                // request's callback and a shared logger object.
                val update = nordaNorDeviceRequest.alreadyConnected
                if (update != null) {
                    api.readTemperature(NordaNorIdentifierShoe(identifier, shoe), update)
                } else {
                    api.readTemperature(
                        NordaNorIdentifierShoe(identifier, shoe),
                        ConnectLogger
                    )
                }
            }
            nordaNorDeviceRequest is ConnectRequestV2 -> {
                // When isAndroid12OrLater returns false, a ConnectRequestV2 is logged but nothing
                // is sent to the controller.
                if (BluetoothPermissions.isAndroid12OrLater()) {
                    val firmwareEligibilityUpdate = nordaNorDeviceRequest.alreadyConnected
                    if (firmwareEligibilityUpdate != null) {
                        if (BluetoothPermissions.isAndroid12OrLater()) {
                            api.readColor(
                                NordaNorIdentifierShoe(identifier, shoe),
                                firmwareEligibilityUpdate,
                                nordaNorDeviceRequest.permissionNotGranted
                            )
                        }
                    } else {
                        // Without an alreadyConnected callback, ConnectEventLogger is used;
                        // permissionNotGranted is passed in both cases.
                        api.readColor(
                            NordaNorIdentifierShoe(identifier, shoe),
                            ConnectEventLogger,
                            nordaNorDeviceRequest.permissionNotGranted
                        )
                    }
                }
            }
            // Disconnect passes only the key, with no callback.
            nordaNorDeviceRequest is DisconnectRequest -> {
                api.forgetShoe(
                    NordaNorIdentifierShoe(identifier, shoe)
                )
            }
            // These animation requests are passed whole, so the controller reads their fields
            // itself.
            nordaNorDeviceRequest is AnimationStartRequest -> {
                api.setSensitivity(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is AnimationStartCustomRequest -> {
                api.setAdaptOptions(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is AnimationStopRequest -> {
                api.setTheme(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is FirmwareRequirementRequest -> {
                val notConnectedCallback =
                    (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.setMode(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
                } else {
                    api.setMode(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
                }
            }
            nordaNorDeviceRequest is BatteryGetRequest -> {
                // Each branch that casts to HasNotConnectedCallback needs its request type to
                // implement that interface. Otherwise the cast throws ClassCastException before
                // any api call is made.
                val notConnectedCallback =
                    (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.startSession(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.startSession(NordaNorIdentifierShoe(identifier, shoe), BatteryLogger)
                }
            }
            nordaNorDeviceRequest is LEDBlinkRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.readFirmware(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.readFirmware(NordaNorIdentifierShoe(identifier, shoe), LedBlinkLogger)
                }
            }
            nordaNorDeviceRequest is LedSetRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    // The request's color goes out with both choices of callback: the request's
                    // own callback or ColorChangeLogger.
                    api.readBattery(
                        NordaNorIdentifierShoe(identifier, shoe),
                        nordaNorDeviceRequest.color,
                        notConnectedCallback
                    )
                } else {
                    api.readBattery(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest.color, ColorChangeLogger)
                }
            }
            nordaNorDeviceRequest is LedGetRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.readCharacteristic(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.readCharacteristic(NordaNorIdentifierShoe(identifier, shoe), ColorLogger)
                }
            }
            nordaNorDeviceRequest is DeleteShoesRequest -> {
                // Delete-shoes is keyed by the identifier alone, so the side argument plays no
                // part. Only connectedThroughOtherApp is taken from the request.
                api.startScan(identifier, nordaNorDeviceRequest.connectedThroughOtherApp)
            }
            nordaNorDeviceRequest is LaceGetPercentRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.stopScan(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.stopScan(NordaNorIdentifierShoe(identifier, shoe), CurrentPositionLogger)
                }
            }
            nordaNorDeviceRequest is LaceGetPresetRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.requestVersion(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.requestVersion(NordaNorIdentifierShoe(identifier, shoe), GetPresetLogger)
                }
            }
            nordaNorDeviceRequest is LaceSetPresetRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    // laceTightness and invalidInput are passed unchanged in both branches; only
                    // the third argument switches between the request's callback and
                    // SetPresetLogger.
                    api.adjustLacing(
                        NordaNorIdentifierShoe(identifier, shoe),
                        nordaNorDeviceRequest.laceTightness,
                        notConnectedCallback,
                        nordaNorDeviceRequest.invalidInput
                    )
                } else {
                    api.adjustLacing(
                        NordaNorIdentifierShoe(identifier, shoe),
                        nordaNorDeviceRequest.laceTightness,
                        SetPresetLogger,
                        nordaNorDeviceRequest.invalidInput
                    )
                }
            }
            nordaNorDeviceRequest is LaceToPercentRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.moveTo(
                        NordaNorIdentifierShoe(identifier, shoe),
                        nordaNorDeviceRequest.laceTightness,
                        notConnectedCallback,
                        nordaNorDeviceRequest.invalidInput
                    )
                } else {
                    // Unlike the other fallbacks, this one names invalidObjectCallback and leaves
                    // out the callback argument, so moveTo's default for that parameter applies
                    // instead of a logger.
                    api.moveTo(
                        NordaNorIdentifierShoe(identifier, shoe),
                        nordaNorDeviceRequest.laceTightness,
                        invalidObjectCallback = nordaNorDeviceRequest.invalidInput
                    )
                }
            }
            // An AutoAdaptRequest without its own callback falls back to LaceLoosenResultLogger.
            nordaNorDeviceRequest is AutoAdaptRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.getDeviceInfo(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.getDeviceInfo(
                        NordaNorIdentifierShoe(identifier, shoe),
                        LaceLoosenResultLogger
                    )
                }
            }
            nordaNorDeviceRequest is LaceTightenRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.readConfig(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.readConfig(
                        NordaNorIdentifierShoe(identifier, shoe),
                        LaceTightenResultLogger
                    )
                }
            }
            nordaNorDeviceRequest is FirmwareUpdateStartRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    // requestShoeInfo takes firmwareTransferSpeed first, before the key.
                    api.requestShoeInfo(
                        nordaNorDeviceRequest.firmwareTransferSpeed,
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.requestShoeInfo(
                        nordaNorDeviceRequest.firmwareTransferSpeed,
                        NordaNorIdentifierShoe(identifier, shoe),
                        FirmwareTransferLogger
                    )
                }
            }
            nordaNorDeviceRequest is FirmwareCancelPushRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.readVoltage(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.readVoltage(
                        NordaNorIdentifierShoe(identifier, shoe),
                        FirmwareCancelLogger
                    )
                }
            }
            nordaNorDeviceRequest is FootPresenceSensorEnableRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.readSensor(
                        NordaNorIdentifierShoe(identifier, shoe),
                        notConnectedCallback
                    )
                } else {
                    api.readSensor(
                        NordaNorIdentifierShoe(identifier, shoe),
                        FootPresenceEnabledLogger
                    )
                }
            }
            nordaNorDeviceRequest is FootPresenceSensorDisableRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.pollStatus(NordaNorIdentifierShoe(identifier, shoe), notConnectedCallback)
                } else {
                    api.pollStatus(NordaNorIdentifierShoe(identifier, shoe), FootPresenceDisabledLogger)
                }
            }
            nordaNorDeviceRequest is ModeSelectRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    // Mode selection is keyed by the identifier alone, not by side.
                    // modeDoesNotExist is passed whichever callback is chosen.
                    api.moveToPosition(
                        identifier,
                        nordaNorDeviceRequest.nordaNorDeviceMode,
                        notConnectedCallback,
                        nordaNorDeviceRequest.modeDoesNotExist
                    )
                } else {
                    api.moveToPosition(
                        identifier,
                        nordaNorDeviceRequest.nordaNorDeviceMode,
                        SelectModeLogger,
                        nordaNorDeviceRequest.modeDoesNotExist
                    )
                }
            }
            nordaNorDeviceRequest is LaceEngineStatsGetRequest -> {
                val notConnectedCallback = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (notConnectedCallback != null) {
                    api.getStatus(NordaNorIdentifierShoe(identifier, shoe), notConnectedCallback)
                } else {
                    api.getStatus(NordaNorIdentifierShoe(identifier, shoe), LaceEngineStatsLogger)
                }
            }
            // Adding a mode has no not-connected fallback. Only invalidInput and modeAlreadyExists
            // go with the mode.
            nordaNorDeviceRequest is ModeAddRequest -> {
                api.moveToCustom(
                    identifier,
                    nordaNorDeviceRequest.nordaNorDeviceMode,
                    nordaNorDeviceRequest.invalidInput,
                    nordaNorDeviceRequest.modeAlreadyExists
                )
            }
            // Deleting a mode passes only modeDoesNotExist besides the identifier and the mode.
            nordaNorDeviceRequest is ModeDeleteRequest -> {
                api.setThings(
                    identifier,
                    nordaNorDeviceRequest.nordaNorDeviceMode,
                    nordaNorDeviceRequest.modeDoesNotExist
                )
            }
            nordaNorDeviceRequest is SerialNumberRequest -> {
                // Here manager holds the request's not-connected callback, as notConnectedCallback
                // does in the other branches.
                val manager = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (manager != null) {
                    api.stopBlink(
                        NordaNorIdentifierShoe(identifier, shoe),
                        manager
                    )
                } else {
                    api.stopBlink(NordaNorIdentifierShoe(identifier, shoe), SerialNumberLogger)
                }
            }
            nordaNorDeviceRequest is FitCalibrateStartRequest -> {
                // Fit calibration start is keyed by the identifier and takes separate
                // not-connected callbacks for the left and right shoe, so the side argument is not
                // used.
                api.connectShoe(
                    identifier,
                    nordaNorDeviceRequest.leftNotConnected,
                    nordaNorDeviceRequest.rightNotConnected
                )
            }
            nordaNorDeviceRequest is FitCalibrateCancelRequest -> {
                // Only the identifier property of the built key reaches resetShoe, so the side the
                // caller chose is dropped.
                api.resetShoe(NordaNorIdentifierShoe(identifier, shoe).identifier)
            }
            nordaNorDeviceRequest is ProductInformationGetRequest -> {
                val manager = (nordaNorDeviceRequest as HasNotConnectedCallback).notConnected
                if (manager != null) {
                    api.getProductInformation(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
                } else {
                    api.getProductInformation(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
                }
            }
            nordaNorDeviceRequest is ProductInformationSetRequest -> {
                // From here to the end of the when, each branch passes the key and the whole
                // request, with no fallback logger chosen in this class.
                api.setSpeed(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is SessionStartRequest -> {
                api.setAngle(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            // Each type maps to exactly one api method, and the method name need not match the
            // request name. For example, SessionPauseRequest goes to pauseSession but
            // SessionStopRequest goes to setCustom.
            nordaNorDeviceRequest is SessionResumeRequest -> {
                api.setCalibration(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is SessionPauseRequest -> {
                api.pauseSession(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is SessionStopRequest -> {
                api.setCustom(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is SessionGetRequest -> {
                api.getSession(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is SessionsGetRequest -> {
                api.setWindow(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is SessionDownloadStartRequest -> {
                api.setColorPreset(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is SessionDownloadStopRequest -> {
                api.setLedBlink(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is SessionDownloadDeleteRequest -> {
                api.setVibration(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            // Auto-adapt start, stop, activity and state requests each go to their own api method
            // in the same key-plus-request form.
            nordaNorDeviceRequest is AutoAdaptStartRequest -> {
                api.setWheel(NordaNorIdentifierShoe(identifier, shoe), nordaNorDeviceRequest)
            }
            nordaNorDeviceRequest is AutoAdaptStopRequest -> {
                api.setLedColor(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is AutoAdaptCurrentActivityRequest -> {
                api.setPairedDevice(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is AutoAdaptCurrentStateRequest -> {
                api.setPowerMode(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            // Gesture configuration and statistics requests likewise pass the key and the request
            // whole.
            nordaNorDeviceRequest is GestureConfigurationGetRequest -> {
                api.setGesture(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is GestureConfigurationSetRequest -> {
                api.setTiming(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is GestureStatisticsGetRequest -> {
                api.setBrightness(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
            nordaNorDeviceRequest is GestureStatisticsResetRequest -> {
                api.setPower(
                    NordaNorIdentifierShoe(identifier, shoe),
                    nordaNorDeviceRequest
                )
            }
        }
    }

    /**
     * Old and new states are compared with equals. New A over old A makes no call. New B over old
     * A calls onDisconnect(A) and then setErrorListener(B). New A over null calls only
     * setErrorListener(A), and null over old A calls only onDisconnect(A).
     */
    fun setPrimaryState(newState: ResultDispatcher?) {
        val oldState = primaryState
        if (newState == null) {
            if (oldState != null) {
                getDeviceManager().onDisconnect(oldState)
            }
        } else {
            if (oldState != null && oldState != newState) {
                getDeviceManager().onDisconnect(oldState)
                getDeviceManager().setErrorListener(newState)
            } else if (oldState == null) {
                getDeviceManager().setErrorListener(newState)
            }
        }
        // The field is written after the controller calls, so if one of those calls throws, the
        // old state stays in the field.
        primaryState = newState
    }

    /**
     * Uses the same swap logic as setPrimaryState. The outgoing holder is handed to
     * setStateListener and the incoming one to removeStateListener.
     */
    fun setMirrorState(newState: CallbackHolder?) {
        val oldState = mirrorState
        if (newState == null) {
            if (oldState != null) {
                getDeviceManager().setStateListener(oldState)
            }
        } else {
            if (oldState != null && oldState != newState) {
                getDeviceManager().setStateListener(oldState)
                getDeviceManager().removeStateListener(newState)
            } else if (oldState == null) {
                getDeviceManager().removeStateListener(newState)
            }
        }
        mirrorState = newState
    }

    /**
     * Uses the same swap pattern: unregisterChannel for the outgoing notifier and registerChannel
     * for the incoming one, with no call when old and new are equal.
     */
    fun setTertiaryState(newState: FitCalibrateStateNotifier?) {
        val oldState = tertiaryState
        if (newState == null) {
            if (oldState != null) {
                getDeviceManager().unregisterChannel(oldState)
            }
        } else {
            if (oldState != null && oldState != newState) {
                getDeviceManager().unregisterChannel(oldState)
                getDeviceManager().registerChannel(newState)
            } else if (oldState == null) {
                getDeviceManager().registerChannel(newState)
            }
        }
        tertiaryState = newState
    }

    /**
     * Uses the same pattern, with sendRaw for the outgoing dispatcher and sendCommand for the
     * incoming one. Null over null makes no call.
     */
    fun setSecondaryState(newState: ResultDispatcher2?) {
        val oldState = secondaryState
        if (newState == null) {
            if (oldState != null) {
                getDeviceManager().sendRaw(oldState)
            }
        } else {
            if (oldState != null && oldState != newState) {
                getDeviceManager().sendRaw(oldState)
                getDeviceManager().sendCommand(newState)
            } else if (oldState == null) {
                getDeviceManager().sendCommand(newState)
            }
        }
        secondaryState = newState
    }

    /**
     * Only whether handler is null matters. The handler itself is never passed on, and either way
     * the controller receives pairedDevicesSetter.
     */
    fun bindPairedDevices(handler: MainThreadHandler?) {
        if (handler == null) {
            getDeviceManager().observePairs(pairedDevicesSetter)
        } else {
            getDeviceManager().observeState(pairedDevicesSetter)
        }
    }

    /**
     * Only forwards to the controller. The nordaNorPairedDevices field here changes only if the
     * controller later calls pairedDevicesSetter.
     */
    fun updatePairedDevices(pairedDevices: PairedDevices) {
        getDeviceManager().updatePair(pairedDevices)
    }

    /**
     * Equality follows the current nordaNorPairedDevices, which pairedDevicesSetter can replace,
     * so two requesters can stop or start being equal later.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorDeviceRequester) return false

        if (nordaNorPairedDevices != other.nordaNorPairedDevices) return false
        if (identifier != other.identifier) return false

        return true
    }

    override fun hashCode(): Int {
        // Built from the same two fields that equals compares. For example, a paired-devices hash
        // of 2 and an identifier hash of 5 give 31 * 2 + 5 = 67. The value changes whenever
        // pairedDevicesSetter replaces the devices.
        var result = nordaNorPairedDevices.hashCode()
        result = 31 * result + identifier.hashCode()
        return result
    }

    /**
     * Shows the current nordaNorPairedDevices, which may differ from the devices used to create
     * the controller.
     */
    override fun toString(): String =
        "NordaNorDeviceRequester(nordaNorPairedDevices=$nordaNorPairedDevices, identifier=$identifier)"
}
