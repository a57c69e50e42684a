/*
 * Drives one device at a fixed address over Bluetooth by turning each request into a command
 * Packet sent through the GattTransport `core`; a response handler then completes the caller's
 * listener. Most command methods first call validateRequest, which checks the ConnectionManager
 * state for the address and the stored firmwareVersion against a per-command range. Those methods
 * report any error through the listener instead of throwing. Incoming notification bytes arrive in
 * write, which reassembles segmented messages, answers with flow-control packets, moves the
 * transmit window and broadcasts what it found. Bulk transfers (animation images, firmware
 * uploads, file reads) go through one FirmwareTransfer held in `transfer`, and a non-null value
 * there blocks a second transfer. setGatt has to run before any command so the transport has a
 * fresh queue, executor and GATT handle; disconnect tears that state down and resets the firmware
 * version.
 */
package app.ripley

import adapt.device.ActivityType
import adapt.device.BatteryStatus
import adapt.device.BigfootStats
import adapt.device.CustomAnimation
import adapt.device.DeviceStatusReason
import adapt.device.FirmwareSlotImageStats
import adapt.device.GestureConfiguration
import adapt.device.GestureStatistics
import adapt.device.KeysMismatch
import adapt.device.PairingError
import adapt.device.PairingResult
import adapt.device.SemanticVersion
import adapt.device.SessionId
import adapt.device.SessionInfo
import adapt.device.ShoeLedLight
import adapt.device.ToggleState
import adapt.device.UserAnimation
import adapt.device.UserSuccessfullyPairedShoes
import android.bluetooth.BluetoothGatt
import animation.UserAnimationSettings
import animationtasks.UserAnimationLoader
import connection.TimeSyncRequest
import app.bigfoot.BigfootAnimationFrameData
import app.bigfoot.BigfootColor
import app.connection.state.ConnectedAndAuthenticatedCoreRFConnectionState
import app.connection.state.ConnectedAndRequiresAuthenticationCoreRFConnectionState
import app.connection.state.ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
import app.connection.state.ConnectionManager
import app.connection.state.RetrievingFirmwareInformationCoreRFConnectionState
import authtasks.KeyIndexLoader
import device.telemetry.ColorSetting
import device.telemetry.FirmwareInfo
import device.telemetry.FpsToggle
import device.telemetry.ImageId
import device.telemetry.ImageList
import device.telemetry.LedColor
import device.telemetry.Position
import device.telemetry.SerialNumber
import device.telemetry.ServoCommand
import device.telemetry.TextMessage
import device.telemetry.Timestamp
import errors.DeviceDisconnectedException
import errors.TransferException
import firmware3.Cancellable
import firmware4.DeviceNotReadyForCommands
import firmware4.FirmwareVersionTooLowException
import firmware4.FunctionDeprecatedException
import gather.TransportGather
import net.sydalor.AckResponseHandler
import net.sydalor.ResponseHandler
import net.sydalor.UpdateResponseHandler
import playback.UserAnimationStopper
import proto.SystemStatsRequest
import proto.UserAnimationConfig
import proto.UserAnimationStart
import response.CompletableResponse
import response.ResponseListener
import response.ValueCompletion
import response.ValueResponse
import session.GestureEntries
import session.GestureEntry
import session.SessionInfoRequest
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32

/**
 * The address is the key for every ConnectionManager lookup in validateRequest and
 * writeCharacteristic, and it is also the id given to the transport and to each FirmwareTransfer.
 */
class RipleyDevice(@JvmField val address: String) : BluetoothAdaptDevice {

    /**
     * Assigned in setGatt, which also hands the same handle to core, and set back to null in
     * disconnect.
     */
    @JvmField
    var gatt: BluetoothGatt? = null
    /**
     * When true, writeCharacteristic skips the whole key exchange and challenge and reports
     * success with the filler key.
     */
    var useDefaultKey = false
    /**
     * Starts at V1_1_0 and goes back to it in disconnect. validateRequest compares it against each
     * command's range, and setSecurityLevel and readSession use it to pick the older or newer
     * colour protocol.
     */
    var firmwareVersion = SemanticVersion.V1_1_0

    /**
     * The single transport for every outgoing packet. Its gatherer, queue, expectedSequence,
     * expectedAck and windowStart hold the reassembly and window state that write reads and
     * updates.
     */
    @JvmField
    val core: GattTransport = GattTransport(address)
    /**
     * Set to false when startAuthentication begins and back to true only by close().
     */
    @JvmField
    val ready = AtomicBoolean(false)
    /**
     * Set to false by setGatt and disconnect, and to true only by reset().
     */
    @JvmField
    val connected = AtomicBoolean(false)
    /**
     * Single-threaded, so the auth tasks that writeCharacteristic submits run strictly in
     * submission order. writeCharacteristic blocks on each task's future, so it must not itself
     * run on this executor's thread: it would wait on a task queued behind it.
     */
    @JvmField
    val ioExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread { runnable.run() }
    }
    @JvmField
    val callbackExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread { runnable.run() }
    }
    /**
     * Set to true by disconnect and cleared by setGatt when a new GATT connection is attached.
     */
    @JvmField
    val disconnecting = AtomicBoolean(false)
    /**
     * At most one transfer runs at a time. subscribeWithCallback, prepareFirmwareUpload and
     * subscribeChunked refuse to start while this is non-null. awaitDisconnect, disconnect and the
     * callbacks in subscribeChunked set it back to null.
     */
    var transfer: FirmwareTransfer? = null

    /**
     * Serialises an animation into a binary image, wraps it in a one-entry ImageList manifest and
     * pushes both through a new FirmwareTransfer. Transfer progress and the final result reach the
     * caller through ResponseHandlerCallback.
     */
    override fun subscribeWithCallback(request: ValueCompletion<Boolean, BigfootAnimationFrameData, Unit>): Cancellable {
        val value = request.value

        // build image data
        var _tmp = ByteArray(0)
        // Fixed header of the image, 16 bytes in all: two constant marker bytes, then id (2), type
        // (2), interruptable flag (1), resumable flag (1), repeatCount (2), repeatDelayMs (2) and
        // cycleLengthMs (4). Each multi-byte field is written low byte first.
        _tmp = Arrays.copyOf(_tmp, 1)
        _tmp[_tmp.size - 1] = (-34).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (-6).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        // toByte keeps only the low 8 bits, so `shr 0` then `shr 8` writes a 16-bit little-endian
        // value. For example, id 0x0102 becomes 0x02, 0x01. Any bits above 16 are dropped.
        _tmp[_tmp.size - 1] = (value.id shr 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.id shr 8).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.type shr 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.type shr 8).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        // Booleans are written as a single byte, 1 for true and 0 for false.
        _tmp[_tmp.size - 1] = (if (value.interruptable) 1 else 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (if (value.resumable) 1 else 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.repeatCount shr 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.repeatCount shr 8).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.repeatDelayMs shr 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.repeatDelayMs shr 8).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        // cycleLengthMs is the only 32-bit field. A value of 1000 (0x3E8) is written as E8 03 00
        // 00.
        _tmp[_tmp.size - 1] = (value.cycleLengthMs shr 0).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.cycleLengthMs shr 8).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.cycleLengthMs shr 16).toByte()
        _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
        _tmp[_tmp.size - 1] = (value.cycleLengthMs shr 24).toByte()
        // Each frame contributes three bytes (red, green, blue) per LED in list order, then a
        // 2-byte little-endian frameDuration. A frame with 2 LEDs therefore takes 8 bytes, and the
        // image size is 16 plus the sum of (3 × LEDs + 2) over all frames.
        for (frame in value.data) {
            for (color in frame.leds) {
                _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
                _tmp[_tmp.size - 1] = color.red
                _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
                _tmp[_tmp.size - 1] = color.green
                _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
                _tmp[_tmp.size - 1] = color.blue
            }
            _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
            _tmp[_tmp.size - 1] = (frame.frameDuration shr 0).toByte()
            _tmp = Arrays.copyOf(_tmp, _tmp.size + 1)
            _tmp[_tmp.size - 1] = (frame.frameDuration shr 8).toByte()
        }
        val imageData = _tmp

        // build crc
        val crc = CRC32()
        // The CRC covers only the image bytes, not the manifest or its 4-byte prefix. crc.value is
        // an unsigned 32-bit value held in a Long. toInt keeps the same 32 bits, so sums of 2^31
        // or more become negative Ints.
        crc.update(imageData)
        val crcInt = crc.value.toInt()

        // build manifest
        val batteryStatusBuilder = FirmwareInfo.newBuilder()
        batteryStatusBuilder.setCrc(crcInt)
        batteryStatusBuilder.setTypeAnimation1()
        batteryStatusBuilder.setSize(imageData.size)
        batteryStatusBuilder.setVersionStringDefault()
        batteryStatusBuilder.clearByteOffset()
        val batteryStatus = batteryStatusBuilder.build()
        // The manifest always holds exactly this one image entry.
        val manifestBuilder = ImageList.newBuilder()
        manifestBuilder.addImages(batteryStatus)
        val manifest = manifestBuilder.build()

        // build manifest data: header, manifest length, manifest, image data
        val header = ((-66) and 255).toByte()
        val header2 = ((-17) and 255).toByte()
        val size = (((manifest.toByteArray().size shr 0) and 255).toByte())
        val size2 = (((manifest.toByteArray().size shr 8) and 255).toByte())
        val manifestBytes = byteArrayOf(header, header2, size, size2)
        val manifestData = manifestBytes + manifest.toByteArray() + imageData
        // Wraps the caller's request. Both the transfer's updates and the "already in progress"
        // error below reach the caller through this wrapper.
        val responseHandler = ResponseHandlerCallback(request, this)
        // Custom image upload needs firmware of at least V2_2_0.
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V2_2_0,
            SemanticVersion.MAX_VERSION
        )
        if (validation == null) {
            try {
                // `transfer` is assigned only after onFirmwareData returns. If onFirmwareData
                // throws, the field stays null, so the next attempt is not blocked, and the catch
                // reports the error.
                if (transfer == null) {
                    FirmwareTransfer(core, address, UpdateResponseHandler(responseHandler)).let {
                        it.onFirmwareData(manifestData)
                        androidx.lifecycle.getCoreLogger().logDetailed("Animation Transfer $address", null, true, "FILE_TRANSFER")
                        transfer = it
                    }
                } else {
                    // A second upload is refused through the handler wrapper instead of request
                    // directly, and the running transfer is left untouched.
                    responseHandler.onFailure(Throwable("FirmwareTransferAlreadyInProgress"))
                }
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
        // cancel acts on whatever transfer is current when it is called, found through the field
        // at that moment. If none exists the safe call does nothing.
        return object : Cancellable {
            override fun cancel() {
                transfer?.finish(false)
            }
        }
    }

    /**
     * Sends the "Stop User Animations" packet with no payload; it needs V1_4_1 or later.
     * AckResponseHandler completes the listener when the device acknowledges.
     */
    override fun unsubscribe(request: ResponseListener<Boolean>) {
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V1_4_1,
            SemanticVersion.MAX_VERSION
        )
        // The shape shared by the command methods: a validation error goes to onFailure and
        // nothing is sent. Anything that send throws, such as a timeout, is also caught and sent
        // to onFailure, so the caller only ever hears back through the listener.
        if (validation == null) {
            try {
                val command = DeviceCommand.USER_ANIMATION_STOP_ANIMATION
                core.send(
                    "Stop User Animations",
                    Packet(237.toByte(), Packet.Action.REQUEST, null),
                    AckResponseHandler(request)
                )
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this sends the packet labelled "Identify" with no payload and completes
     * on acknowledgement. Any firmware from V1_1_0 up is accepted.
     */
    override fun connectGatt(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.IDENTIFY
                val packet = Packet(20.toByte(), Packet.Action.REQUEST, null)
                core.send("Identify", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Asks for the gesture detection counts (V2_1_1 or later). GestureCountCallback turns the
     * reply into GestureStatistics for the listener.
     */
    override fun discoverServices(request: ResponseListener<GestureStatistics>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_1, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_GET_GESTURE_DETECTION_COUNT
                val packet = Packet(181.toByte(), Packet.Action.REQUEST, null)
                core.send("query gesture statistics", packet, GestureCountCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Unlike most commands, this one is sent with an explicit 20-second timeout.
     */
    override fun upgradeFirmware(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.FIRMWARE_UPGRADE
                val packet = Packet(14.toByte(), Packet.Action.REQUEST, null)
                core.sendWithTimeout("Upgrade Firmware", packet, AckResponseHandler(request), 20000L)
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Requests information for the single session id in request.value, with a 2.5-second timeout;
     * it needs V1_5_0 or later. The id goes into a SessionInfoRequest payload.
     */
    override fun setStateChangeListener(request: ValueResponse<SessionInfo, SessionId>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_5_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = SessionInfoRequest.newBuilder()
                builder.setSessionId(request.value.id)
                val message = builder.build()
                val command = DeviceCommand.SESSION_GET_INFO
                val packet = Packet(154.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.sendWithTimeout("Get session information", packet, SessionInfoCallback(request), 2500L)
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Attaches a new GATT connection. The transport is reset first, then given a fresh
     * TransmitQueue linked both ways (queue.writer = transport, transport.queue = queue). lastSent
     * starts as null, so write's window-ack code sees no outstanding packet until something is
     * sent.
     */
    override fun setGatt(gatt: BluetoothGatt) {
        disconnecting.set(false)
        connected.set(false)
        this.gatt = gatt
        val transport = core
        transport.reset()
        val queue = TransmitQueue()
        transport.queue = queue
        val transportAddress = transport.deviceId
        queue.writer = transport
        queue.deviceName = transportAddress
        queue.lastSent = null
        // Each call installs a new single-thread executor on the transport. The transport is
        // marked connected only after the GATT handle is in place.
        transport.setExecutor(Executors.newSingleThreadExecutor())
        transport.gatt = gatt
        transport.connected = true
        transport.log(null, 3, "CoreRF has been initialized", null)
    }

    /**
     * Despite its name, this reacts to a completed write: it pumps the transmit queue (with true,
     * where write's window path uses false) and broadcasts the write-complete action carrying the
     * status value.
     */
    override fun setMtu(status: Int) {
        core.queue.pump(true)
        core.broadcastValue("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE", status)
    }

    /**
     * Runs the authentication flow and blocks the calling thread until it finishes. It is accepted
     * only while the connection state is starting authentication or requires authentication. A key
     * mismatch is reported through onSuccess with KeysMismatch, not through onFailure.
     */
    override fun writeCharacteristic(request: ValueResponse<PairingError, ByteArray>) {
        val state = ConnectionManager.getConnectionState(address)
        if (state !is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState && state !is ConnectedAndRequiresAuthenticationCoreRFConnectionState) {
            val message = "Device $state is not Connected and Some Auth Flow"
            val error = RuntimeException(message)
            request.onFailure(error)
        } else {
            var key = request.value
            // The default-key shortcut returns before any logging, exchange or challenge takes
            // place.
            if (useDefaultKey) {
                val defaultKey = DhKeyExchange.FILLER_BYTES
                request.onSuccess(UserSuccessfullyPairedShoes(defaultKey))
                return
            }
            androidx.lifecycle.getCoreLogger().logDetailed("authenticate with key", key = "\ud83d\udd11")
            try {
                // A key equal to the filler bytes means no real key is known yet. The key index is
                // loaded first, then a public key exchange with that index produces the key used
                // for the challenge.
                if (Arrays.equals(key, DhKeyExchange.FILLER_BYTES)) {
                    val indexFuture = CompletableFuture<Number>()
                    // Each task completes its future, and get() waits for it. Because ioExecutor
                    // has one thread, the index load always finishes before the key exchange
                    // starts.
                    ioExecutor.submit(KeyIndexLoader(this, indexFuture, 2))
                    val keyIndex = indexFuture.get().toInt()
                    val keyFuture = CompletableFuture<ByteArray>()
                    ioExecutor.submit(PublicKeyExchangeTask(keyIndex, this, keyFuture))
                    key = keyFuture.get()
                }
                // random challenge the device has to answer with the key
                val challenge = ByteArray(16)
                SecureRandom().nextBytes(challenge)
                val responseFuture = CompletableFuture<ByteArray>()
                // StartAuthTask sends the challenge and yields the device's response.
                // AuthChallengeTask then checks that response against the key and completes
                // verifiedFuture with the result.
                ioExecutor.submit(StartAuthTask(challenge, this, responseFuture))
                val response = responseFuture.get()
                val verifiedFuture = CompletableFuture<Boolean>()
                ioExecutor.submit(AuthChallengeTask(response, key, verifiedFuture, this))
                if (verifiedFuture.get()) {
                    // On success the key itself is broadcast to other listeners before the request
                    // completes.
                    core.broadcastData("com.jalsalix.corerf.ACTION_RIPLEY_AUTHENTICATED", key)
                    request.onSuccess(UserSuccessfullyPairedShoes(key))
                } else {
                    core.broadcast("com.jalsalix.corerf.ACTION_RIPLEY_FAILED_AUTHENTICATION")
                    request.onSuccess(KeysMismatch())
                }
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        }
    }

    /**
     * Reads the current auto-adapt enable state (V2_1_3 or later) into a ToggleState.
     */
    override fun readDeviceInfo(request: ResponseListener<ToggleState>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_3, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_AUTOADAPT_GET_CURRENT_STATE
                val packet = Packet(173.toByte(), Packet.Action.REQUEST, null)
                core.send("query autoadapt enable state", packet, AutoAdaptStateCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * With no transfer running this succeeds at once, before any validation. Otherwise it
     * validates, finishes the transfer with false and clears the field. Unlike disconnect, it does
     * not call unregister.
     */
    override fun awaitDisconnect(request: ResponseListener<Boolean>) {
        val current = transfer
        if (current == null) {
            request.onSuccess(true)
            return
        }
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                current.finish(false)
                transfer = null
                request.onSuccess(true)
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this sets the servo position to request.value as a percentage. The value
     * is passed through without a range check here.
     */
    override fun onPairingResult(request: ValueResponse<Boolean, Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = Position.newBuilder()
                builder.setPositionPercentage(request.value)
                val message = builder.build()
                val command = DeviceCommand.SERVO_POSITION_SET
                val packet = Packet(3.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Set Position", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Requests the list of session ids (V1_5_0 or later). The reply goes through
     * SessionListCallback into SessionListHandler, which receives this device as well as the
     * caller's listener.
     */
    override fun discoverCharacteristics(request: ResponseListener<List<SessionInfo>>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_5_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_GET_ID_LIST
                val packet = Packet(153.toByte(), Packet.Action.REQUEST, null)
                val transport = core
                val handler = SessionListHandler(this, request)
                transport.send("Get Session List", packet, SessionListCallback(handler))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Allowed only from V1_4_1 through V1_5_0, both ends inclusive. Firmware above V1_5_0 gets
     * FunctionDeprecatedException from validateRequest.
     */
    override fun readPhy(request: ResponseListener<UserAnimation>) {
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V1_4_1,
            SemanticVersion.V1_5_0
        )
        if (validation == null) {
            try {
                val command = DeviceCommand.USER_ANIMATION_GET_ANIMATION
                val packet = Packet(235.toByte(), Packet.Action.REQUEST, null)
                core.send("Get User Animation", packet, UserAnimationCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Maps request.value.code to the product whose serial number is wanted: 0 for SHOE, 1 for
     * ENGINE, 2 for PCA. Any other code passes null to setId.
     */
    override fun registerDeviceType(request: ValueResponse<String, DeviceType>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = SerialNumber.newBuilder()
                val componentIndex = request.value.code
                val component = when (componentIndex) {
                    0 -> SerialNumber.ProductType.SHOE
                    1 -> SerialNumber.ProductType.ENGINE
                    2 -> SerialNumber.ProductType.PCA
                    else -> null
                }
                builder.setId(component)
                val message = builder.build()
                val command = DeviceCommand.SERIAL_NUMBER_GET
                val packet = Packet(50.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Get Serial Number", packet, SerialNumberCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Sends the auto-adapt disable command (V2_1_3 or later) and completes on acknowledgement.
     */
    override fun disableAutoAdapt(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_3, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_AUTOADAPT_DISABLE
                val packet = Packet(168.toByte(), Packet.Action.REQUEST, null)
                core.send("disable autoadapt fit", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Every value read is broadcast twice, first as transport data and then as raw data, in that
     * order.
     */
    override fun onReadValue(data: ByteArray) {
        core.broadcastData("com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_DATA_AVAILABLE", data)
        core.broadcastData("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", data)
    }

    /**
     * Going by the code, this sends the servo short-segment loosen command. tighten uses the same
     * packet code 0, and only the ServoCommand payload tells the two apart.
     */
    override fun flushQueue(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = ServoCommand.newBuilder()
                val direction = ServoCommand.ServoCommandType.SERVO_SHORT_SEGMENT_LOOSEN
                builder.setCommand(direction)
                val message = builder.build()
                val command = DeviceCommand.SERVO_MOVE
                val packet = Packet(0.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Loosen", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this reads the servo position, not a signal strength; PositionCallback
     * produces the Int.
     */
    override fun readRemoteRssi(request: ResponseListener<Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SERVO_POSITION_GET
                val packet = Packet(4.toByte(), Packet.Action.REQUEST, null)
                core.send("Get Position", packet, PositionCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Picks the LED colour protocol from firmwareVersion alone: below V2_1_7 it uses LedColor,
     * otherwise ColorSetting. Both branches validate with the same V1_1_0 range.
     */
    override fun setSecurityLevel(request: ValueResponse<Boolean, BigfootColor>) {
        if (firmwareVersion < SemanticVersion.V2_1_7) {
            val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
            if (validation == null) {
                try {
                    val builder = LedColor.newBuilder()
                    val red = request.value.red
                    builder.setRed(red)
                    val blue = request.value.blue
                    builder.setBlue(blue)
                    val green = request.value.green
                    builder.setGreen(green)
                    // The brightness enum number is the request's brightness value plus one, so a
                    // value of 0 selects enum number 1.
                    val mode = LedColor.Brightness.forNumber(request.value.brightness.value + 1)
                    builder.setBrightness(mode)
                    val message = builder.build()
                    val command = DeviceCommand.SET_LED_BASE
                    val packet = Packet(130.toByte(), Packet.Action.REQUEST, message.toByteArray())
                    core.send("Set LED Color", packet, AckResponseHandler(request))
                } catch (error: Throwable) {
                    request.onFailure(error)
                }
            } else {
                request.onFailure(validation)
            }
        } else {
            val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
            if (validation == null) {
                try {
                    val builder = ColorSetting.newBuilder()
                    // The newer protocol scales each 8-bit channel by 256, so red 255 is sent as
                    // 65280. Brightness is not sent on this path, and the colour id is fixed by
                    // setColorIdFour.
                    val red = request.value.red * 256
                    builder.setRedOutput(red)
                    val green = request.value.green * 256
                    builder.setGreenOutput(green)
                    val blue = request.value.blue * 256
                    builder.setBlueOutput(blue)
                    builder.setColorIdFour()
                    val message = builder.build()
                    val command = DeviceCommand.ANIMATION_SET_COLOR
                    val packet = Packet(222.toByte(), Packet.Action.REQUEST, message.toByteArray())
                    core.send("Set LED Color", packet, AckResponseHandler(request))
                } catch (error: Throwable) {
                    request.onFailure(error)
                }
            } else {
                request.onFailure(validation)
            }
        }
    }

    /**
     * Converts each GestureConfiguration into a GestureEntry of (classification value, action
     * code), keeping list order. An empty list sends an empty GestureEntries message. It needs
     * V2_1_1 or later.
     */
    override fun filterServices(request: ValueResponse<DeviceStatusReason, List<GestureConfiguration>>) {
        val bindings = request.value
        val validation = validateRequest(this, address, SemanticVersion.V2_1_1, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = GestureEntries.newBuilder()
                for (binding in bindings) {
                    val entryBuilder = GestureEntry.newBuilder()
                    entryBuilder.setGesture(binding.classification.value)
                    entryBuilder.setAction(binding.action.code)
                    val entry = entryBuilder.build()
                    builder.addEntries(entry)
                }
                val command = DeviceCommand.SESSION_SET_GESTURE_CONFIGURATION
                val packet = Packet(178.toByte(), Packet.Action.REQUEST, builder.build().toByteArray())
                core.send("set gesture configuration", packet, GestureConfigurationCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Returns at once. ready is cleared first, and EnableNotificationsTask on ioExecutor does the
     * work and reports through request. Only close() sets ready back to true.
     */
    override fun startAuthentication(force: Boolean, request: ResponseListener<PairingResult>) {
        ready.set(false)
        ioExecutor.execute(EnableNotificationsTask(this, request, force))
    }

    /**
     * Going by the code, this asks for the firmware image stats of the slot in request.value. It
     * uses the same packet code 19 as onCommandResult, but FirmwareSlotVersionCallback turns the
     * reply into a version string.
     */
    override fun sendCommand(request: ValueResponse<String, Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = ImageId.newBuilder()
                builder.setImageId(request.value)
                val message = builder.build()
                val command = DeviceCommand.FIRMWARE_GET_IMAGE_STATS
                val packet = Packet(19.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Get firmware version in slot", packet, FirmwareSlotVersionCallback(request, this))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Skips validateRequest entirely and sends a text command as an EVENT packet with code 200.
     * Whatever send throws reaches the caller, which is why confirmPairing wraps the call.
     */
    @Throws(TimeoutException::class)
    fun sendSystemReset(request: ValueResponse<ByteArray, String>) {
        val builder = TextMessage.newBuilder()
        builder.setText("fw system_reset")
        val message = builder.build()
        val command = DeviceCommand.ASCII_COMMAND
        val packet = Packet(200.toByte(), Packet.Action.EVENT, message.toByteArray())
        core.send("Debug ASCII command", packet, AsciiCommandCallback(request))
    }

    /**
     * Starts a firmware upload by first telling the device which destination slot to use.
     * FirmwareDestinationCallback gets the new transfer and continues after the acknowledgement. A
     * transfer already in progress is reported to `request`, not to `listener`.
     */
    fun prepareFirmwareUpload(
        listener: ValueCompletion<Boolean, ByteArray, Unit>,
        request: ValueCompletion<Boolean, ByteArray, Unit>,
        toGoldSlot: Boolean
    ) {
        if (transfer == null) {
            val transport = core
            val transferAddress = address
            // As an animation's, the transfer frees the device's slot once it completes or fails (a flashed shoe
            // that restarts then drops no transfer that is over).
            val handler = UpdateResponseHandler(ResponseHandlerCallback(listener, this))
            val newTransfer = FirmwareTransfer(transport, transferAddress, handler)
            val destinationCallback = FirmwareDestinationCallback(newTransfer, listener, this, toGoldSlot, request)
            val callback: ResponseHandler<Boolean> = AckResponseHandler(destinationCallback)
            // The gold slot path sets slotType 3 and sends destination argument 1. The other path
            // sets slotType 2 and sends argument 0. Only the text argument and slotType differ
            // between the two.
            if (toGoldSlot) {
                newTransfer.slotType = 3
                val command = DeviceCommand.ASCII_COMMAND
                val action = Packet.Action.EVENT
                val builder = TextMessage.newBuilder()
                builder.setText("fw set_fwdl_destination 1")
                val bytes = builder.build().toByteArray()
                val packet = Packet(200.toByte(), action, bytes)
                try {
                    newTransfer.transport.send("UploadToGoldSlot", packet, callback)
                    androidx.lifecycle.getCoreLogger().logDetailed("Sent : UploadToGoldSlot message", null, false, "FileTransfer")
                } catch (error: TimeoutException) {
                    callback.fail(error)
                }
            } else {
                newTransfer.slotType = 2
                val command = DeviceCommand.ASCII_COMMAND
                val action = Packet.Action.EVENT
                val builder = TextMessage.newBuilder()
                builder.setText("fw set_fwdl_destination 0")
                val bytes = builder.build().toByteArray()
                val packet = Packet(200.toByte(), action, bytes)
                try {
                    newTransfer.transport.send("UploadToUpgradeSlot", packet, callback)
                    androidx.lifecycle.getCoreLogger().logDetailed("Sent : UploadToUpgradeSlot message", null, false, "FileTransfer")
                } catch (error: TimeoutException) {
                    callback.fail(error)
                }
            }
        } else {
            request.onFailure(TransferException.TransferInProgress(toGoldSlot))
        }
    }

    /**
     * Going by the code, this stores request.value as the servo preset percentage, using packet
     * code 1.
     */
    override fun setPreset(request: ValueResponse<Boolean, Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = Position.newBuilder()
                builder.setPositionPercentage(request.value)
                val message = builder.build()
                val command = DeviceCommand.SERVO_PRESET_SET
                val packet = Packet(1.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Set Preset", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    // Reassembles transport segments into messages and handles flow-control packets.
    override fun write(data: ByteArray) {
        val transport = core
        // An empty array skips all parsing and only reaches the raw-data broadcast at the end.
        if (data.size >= 1) {
            transport.log(
                null,
                2,
                String.format("[%s] transportReceived(%s)", transport.gatt.device.address, GattTransport.toHex(data)),
                null
            )
            // Counts every non-empty notification, flow-control packets included. The flow-control
            // replies below require a count above 1, so the very first packet never triggers one.
            transport.receivedCount++
            val gatherer = transport.gatherer
            // Classifies the packet into a result code: 0 flow-control packet, 1 non-final segment
            // stored, 2 final segment with the message assembled, 98 broken sequence, 99 gatherer
            // without a segment list.
            val result = run gather@{
                if (data.size >= 1 && gatherer.segments != null) {
                    val header = data[0]
                    val sequence = (TransportGather.sequenceNumber(data) and 0xff).toByte()
                    // The second byte gives the flow-control type. Type 0 is stored as
                    // lastFlowControl, which the result-0 branch below treats as a window
                    // acknowledgement. Types 1 and 2 and any others are only logged at this stage.
                    if (TransportGather.isFlowControl(header)) {
                        val flowType = data[1].toInt()
                        if (flowType != 0) {
                            if (flowType != 1) {
                                if (flowType == 2) {
                                    androidx.lifecycle.getCoreLogger().logDetailed(
                                        String.format("invalid request in window: %s", GattTransport.toHex(data)),
                                        null,
                                        false,
                                        "TransportGather"
                                    )
                                }
                                androidx.lifecycle.getCoreLogger().logDetailed(
                                    String.format("unexpected flow-control request: %s", GattTransport.toHex(data)),
                                    null,
                                    false,
                                    "TransportGather"
                                )
                            } else {
                                androidx.lifecycle.getCoreLogger().logDetailed(
                                    String.format("resend request for %s", GattTransport.toHex(data)),
                                    null,
                                    false,
                                    "TransportGather"
                                )
                            }
                        } else {
                            androidx.lifecycle.getCoreLogger().logDetailed(
                                String.format("setting lastFlowControl to %s", GattTransport.toHex(data)),
                                null,
                                false,
                                "TransportGather"
                            )
                            gatherer.lastFlowControl = data
                        }
                        0
                    } else if (Arrays.copyOfRange(data, 1, data.size) != null) {
                        gatherer.segments.add(data)
                        // The header's top bit marks the final segment: toInt sign-extends, so the
                        // test is true exactly when data[0] is negative. Header 0x85 ends a
                        // message; 0x05 returns 1 and waits for more.
                        if ((data[0].toInt() and 0x7f.inv()) != 0) {
                            // Continuity is checked only when the final segment arrives, against
                            // the segment stored just before it. The expected sequence is the
                            // previous one plus 1, modulo 64, so 63 is followed by 0. On a
                            // mismatch the stored segments are kept and 98 is returned.
                            if (gatherer.segments.size > 1) {
                                val segments = gatherer.segments
                                val previous = segments[segments.size - 2] ?: return@gather 98
                                androidx.lifecycle.getCoreLogger().logDetailed(
                                    String.format("last segment was %s", GattTransport.toHex(previous)),
                                    null,
                                    false,
                                    "TransportGather"
                                )
                                val expected =
                                    (((TransportGather.sequenceNumber(previous) and 0xff).toByte() + 1) % 64).toByte()
                                if (sequence != expected) {
                                    androidx.lifecycle.getCoreLogger().logDetailed(
                                        String.format("received segment: %d; expected: %d", sequence, expected),
                                        null,
                                        false,
                                        "TransportGather"
                                    )
                                    return@gather 98
                                }
                            }
                            val segments = gatherer.segments
                            val gathered: ByteArray?
                            if (segments == null) {
                                gathered = null
                            } else {
                                // Each segment's first (header) byte is dropped. Segments of 20
                                // and 8 bytes give a 26-byte message.
                                var length = 0
                                for (segment in segments) {
                                    length += segment.size - 1
                                }
                                val buffer = ByteBuffer.allocate(length)
                                for (segment in gatherer.segments) {
                                    buffer.put(segment, 1, segment.size - 1)
                                }
                                gathered = buffer.array()
                            }
                            gatherer.gathered = gathered
                            // Clearing the list is required so the next message starts from an
                            // empty list instead of appending to this one.
                            gatherer.segments.clear()
                            2
                        } else {
                            1
                        }
                    } else {
                        99
                    }
                } else {
                    99
                }
            }
            if (result != 0) {
                if (result != 99) {
                    // A complete message must be non-null and parse as a Packet before it is
                    // broadcast. Otherwise the method logs, broadcasts the raw bytes and returns
                    // without sending flow control.
                    if (result == 2) {
                        val message = transport.gatherer.gathered
                        if (message == null) {
                            transport.log(null, 1, "RIPLEY_IS_FULL_MESSAGE without any gathered message", null)
                            core.broadcastData("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", data)
                            return
                        }
                        if (Packet.parse(message) == null) {
                            transport.log(
                                null,
                                1,
                                "RIPLEY_IS_FULL_MESSAGE invalid Message ${GattTransport.toHex(message)}",
                                null
                            )
                            core.broadcastData("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", data)
                            return
                        }
                        transport.broadcastData("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE", message)
                        val receivedSequence = TransportGather.sequenceNumber(data)
                        // A flow-control reply goes out only after the first packet and only when
                        // sequenceDistance from expectedSequence to this packet's sequence is
                        // exactly 1; expectedSequence then moves to the received sequence plus
                        // one. A disconnect while sending is logged and does not stop
                        // expectedSequence from advancing.
                        if (transport.receivedCount > 1 &&
                            GattTransport.sequenceDistance(transport.expectedSequence, receivedSequence) == 1
                        ) {
                            val flowSequence = receivedSequence.toByte()
                            try {
                                transport.sendFlowControl(flowSequence)
                            } catch (error: DeviceDisconnectedException) {
                                transport.log(null, 1, "Disconnect while trying to send flow control", null)
                            }
                            transport.expectedSequence = receivedSequence + 1
                        }
                        core.broadcastData("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", data)
                        return
                    }
                    if (result == 3) {
                        transport.broadcastData("com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE", data)
                        transport.log(
                            null,
                            2,
                            "RIPLEY_UNKNOWN_PAYLOAD possibly from non-ripley service read ${GattTransport.toHex(data)}",
                            null
                        )
                    }
                } else {
                    // Results 1, 98 and 99 (and 3) all fall through to the same flow-control reply
                    // step below, so non-final segments are acknowledged too.
                    transport.log(
                        null,
                        2,
                        "RIPLEY_UNKNOWN_PAYLOAD possibly from non-ripley service read ${GattTransport.toHex(data)}",
                        null
                    )
                }
                val receivedSequence = TransportGather.sequenceNumber(data)
                if (transport.receivedCount > 1 &&
                    GattTransport.sequenceDistance(transport.expectedSequence, receivedSequence) == 1
                ) {
                    val flowSequence = receivedSequence.toByte()
                    try {
                        transport.sendFlowControl(flowSequence)
                    } catch (error: DeviceDisconnectedException) {
                        transport.log(null, 2, "Disconnect while trying to send Flow Control packet", null)
                    }
                    transport.expectedSequence = receivedSequence + 1
                }
            } else {
                // Result 0 handling. It needs a stored lastFlowControl. The type is read from the
                // current packet, while the acknowledged sequence comes from lastFlowControl.
                val lastFlowControl = transport.gatherer.lastFlowControl
                if (lastFlowControl == null) {
                    transport.log(null, 1, "RIPLEY_IS_FLOW_CONTROL without any gathered message", null)
                } else {
                    val flowType = data[1].toInt() and 0xff
                    if (flowType != 0) {
                        if (flowType != 1) {
                            // Type 2 is logged as an error and the transmit queue is rewound to
                            // the sequence in the header's low 6 bits. It then falls through to
                            // the "unhandled" log, which every type other than 0 and 1 also
                            // reaches.
                            if (flowType == 2) {
                                transport.log(
                                    null,
                                    1,
                                    String.format("CoreRF flow-conrol error on sequence: %02X", data[0].toInt() and 0x3f),
                                    null
                                )
                                transport.queue.rewindTo(data[0].toInt() and 0x3f)
                            }
                            transport.log(null, 2, "unhandled flow control type: ${lastFlowControl[1]}", null)
                        } else {
                            transport.log(
                                null,
                                2,
                                String.format("resend  on sequence: %02X", data[0].toInt() and 0x3f),
                                null
                            )
                            // A resend request (type 1) rewinds the queue to the header's 6-bit
                            // sequence, so packets from there on are sent again.
                            transport.queue.rewindTo(data[0].toInt() and 0x3f)
                        }
                    } else {
                        val ackSequence = TransportGather.sequenceNumber(lastFlowControl)
                        val expectedAck = transport.expectedAck
                        // The acknowledgement is used only if it equals expectedAck. Any other
                        // value is logged and changes nothing.
                        if (expectedAck != ackSequence) {
                            transport.log(
                                null,
                                1,
                                String.format("expected ack: %s; window ack: %s", expectedAck, ackSequence),
                                null
                            )
                        } else {
                            transport.windowStart = ackSequence
                            // The next expected acknowledgement is two sequences on, modulo 64: an
                            // ack of 63 makes the next expected one 1.
                            transport.expectedAck = (ackSequence + 2) % 64
                            val queue = transport.queue
                            val ackedSequence = lastFlowControl[0].toInt() and 0x3f
                            // Removal and pumping happen under the queue's lock. The number of
                            // items removed is the sequenceDistance from the head item's 6-bit
                            // sequence to the acknowledged one, and nothing is removed unless a
                            // packet has been sent and the queue is non-empty.
                            synchronized(queue) {
                                if (queue.lastSent != null && !queue.transmitQueue.isEmpty()) {
                                    val item = queue.transmitQueue.peek()
                                    if (item != null) {
                                        val count = GattTransport.sequenceDistance(
                                            item.value[0].toInt() and 0x3f,
                                            ackedSequence
                                        )
                                        for (index in 0 until count) {
                                            try {
                                                // A failed removal is logged, and the loop still
                                                // makes its remaining attempts.
                                                queue.transmitQueue.remove()
                                            } catch (error: Exception) {
                                                androidx.lifecycle.getCoreLogger().logDetailed(
                                                    String.format(
                                                        "[%s] moveReceivedWindow() error removing sent txQueueItem %s",
                                                        queue.deviceName,
                                                        GattTransport.toHex(item.value)
                                                    ),
                                                    null,
                                                    false,
                                                    "TransportQueue"
                                                )
                                            }
                                        }
                                        queue.pump(false)
                                    }
                                }
                            }
                            // Other components learn of the window move, with its 6-bit sequence,
                            // only when the acknowledgement matched.
                            transport.broadcastValue(
                                "com.jalsalix.corerf.ACTION_RIPLEY_TRANSPORT_WINDOW_MOVED",
                                lastFlowControl[0].toInt() and 0x3f
                            )
                        }
                    }
                }
            }
        }
        // Every path that has not already returned ends here, so each call broadcasts the incoming
        // bytes as raw data exactly once.
        core.broadcastData("com.jalsalix.corerf.ACTION_RAW_DATA_AVAILABLE", data)
    }

    /**
     * Sends packet code 236 with no payload and needs V2_2_0 or later. startUserAnimation uses the
     * same code with a UserAnimationStart payload from V1_4_1.
     */
    override fun startCustomAnimation(request: ResponseListener<Boolean>) {
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V2_2_0,
            SemanticVersion.MAX_VERSION
        )
        if (validation == null) {
            try {
                val command = DeviceCommand.USER_ANIMATION_START_ANIMATION
                val packet = Packet(236.toByte(), Packet.Action.REQUEST, null)
                core.send("Start Custom 2.0 Animation", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this reads the MCU firmware version string. FirmwareVersionCallback
     * receives this device as well as the listener.
     */
    override fun readName(request: ResponseListener<String>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SYS_CONFIG_GET_MCU_FW_VERSION
                val packet = Packet(214.toByte(), Packet.Action.REQUEST, null)
                core.send("Get Current Firmware Version", packet, FirmwareVersionCallback(request, this))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Sends request.value as the UTC time in milliseconds. On either failure path the request is
     * cast to TimeSyncRequest and fail() is called instead of onFailure, so a request of any other
     * type would throw ClassCastException there.
     */
    override fun onTimestamp(request: ValueResponse<Boolean, Long>) {
        if (validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION) == null) {
            try {
                val builder = Timestamp.newBuilder()
                val utcTime = request.value
                builder.setTimestampMillis(utcTime)
                val message = builder.build()
                val command = DeviceCommand.RTC_TIME_SET_UTC
                val packet = Packet(42.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Set RTC", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                (request as TimeSyncRequest).fail()
            }
        } else {
            (request as TimeSyncRequest).fail()
        }
    }

    /**
     * Starts a firmware upload indirectly by reading the battery state first.
     * FirmwareUploadCallback gets the request in both roles plus a fresh upload flag that it
     * shares with nothing else here.
     */
    override fun subscribeData(request: ValueCompletion<Boolean, ByteArray, Unit>): Cancellable {
        val uploadState = AtomicBoolean()
        if (validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION) == null) {
            readBatteryInfo(FirmwareUploadCallback(request, this, request, uploadState))
        } else {
            // Any validation failure is reported here as DeviceNotReadyForCommands,
            // including a firmware-version failure.
            val error = DeviceNotReadyForCommands()
            request.onFailure(error)
        }
        // As in subscribeWithCallback, cancel finishes whichever transfer is current at the moment
        // it is called.
        return object : Cancellable {
            override fun cancel() {
                transfer?.finish(false)
            }
        }
    }

    /**
     * Reads the LED colour, with the same V2_1_7 split as setSecurityLevel. Older firmware gets a
     * LED base request decoded by LedBaseColorCallback; newer firmware asks for colour id four,
     * decoded by AnimationColorCallback.
     */
    override fun readSession(request: ResponseListener<ShoeLedLight>) {
        if (firmwareVersion < SemanticVersion.V2_1_7) {
            val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
            if (validation == null) {
                try {
                    val command = DeviceCommand.GET_LED_BASE
                    val packet = Packet(131.toByte(), Packet.Action.REQUEST, null)
                    core.send("Get LED Color", packet, LedBaseColorCallback(request))
                } catch (error: Throwable) {
                    request.onFailure(error)
                }
            } else {
                request.onFailure(validation)
            }
        } else {
            val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
            if (validation == null) {
                try {
                    val builder = ColorSetting.newBuilder()
                    builder.setColorIdFour()
                    val message = builder.build()
                    val command = DeviceCommand.ANIMATION_GET_COLOR
                    val packet = Packet(221.toByte(), Packet.Action.REQUEST, message.toByteArray())
                    core.send("Get LED Color", packet, AnimationColorCallback(request))
                } catch (error: Throwable) {
                    request.onFailure(error)
                }
            } else {
                request.onFailure(validation)
            }
        }
    }

    /**
     * Sends the servo short-segment tighten command, the counterpart to the loosen command sent by
     * flushQueue.
     */
    override fun tighten(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = ServoCommand.newBuilder()
                val direction = ServoCommand.ServoCommandType.SERVO_SHORT_SEGMENT_TIGHTEN
                builder.setCommand(direction)
                val message = builder.build()
                val command = DeviceCommand.SERVO_MOVE
                val packet = Packet(0.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Tighten", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    override fun readFirmware(request: ResponseListener<BigfootStats>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = SystemStatsRequest.newBuilder()
                // The selection is copied from a new builder, so the request always carries the
                // default selection.
                val selection = SystemStatsRequest.newBuilder().selection
                builder.setSelection(selection)
                val message = builder.build()
                val command = DeviceCommand.SYSTEM_STATS_GET
                val packet = Packet(121.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Get Stats", packet, SystemStatsCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Blocks the caller. The current animation is loaded on the common pool; if it is running, a
     * stop is requested and awaited. Only then is the start message built and validated.
     * Exceptions from these get() calls are not caught and reach the caller, and the load runs
     * even when validation would fail.
     */
    override fun startUserAnimation(request: ValueResponse<Boolean, Int>) {
        val animationFuture = CompletableFuture<UserAnimation>()
        CompletableFuture.runAsync(UserAnimationLoader(this, animationFuture, 2))
        if (animationFuture.get().isRunning) {
            val stopFuture = CompletableFuture<Any>()
            CompletableFuture.runAsync(UserAnimationStopper(this, stopFuture, 2))
            stopFuture.get()
        }
        val builder = UserAnimationStart.newBuilder()
        val animationIndex = request.value
        builder.setAnimationIndex(animationIndex)
        val message = builder.build()
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V1_4_1,
            SemanticVersion.MAX_VERSION
        )
        if (validation == null) {
            try {
                val command = DeviceCommand.USER_ANIMATION_START_ANIMATION
                val packet = Packet(236.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Start User Animations", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Asks for the active session id (V1_5_0 or later), decoded by ActiveSessionCallback.
     */
    override fun readAuthState(request: ResponseListener<SessionId>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_5_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_GET_ACTIVE_ID
                val packet = Packet(166.toByte(), Packet.Action.REQUEST, null)
                core.send("Get active session id", packet, ActiveSessionCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Validates and then sends the system reset text command. Any exception from send goes to the
     * listener.
     */
    override fun confirmPairing(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                sendSystemReset(SystemResetCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * The firmware version is reset first, so every version-gated command fails until it is read
     * again. The transfer is finished with true and unregistered before the transport is reset,
     * and only then are transfer and gatt cleared.
     */
    override fun disconnect() {
        firmwareVersion = SemanticVersion.V1_1_0
        disconnecting.set(true)
        connected.set(false)
        transfer?.finish(true)
        transfer?.unregister()
        core.reset()
        transfer = null
        gatt = null
    }

    /**
     * Turns the foot presence sensor on or off according to request.value, using an FpsToggle
     * payload.
     */
    override fun setFlag(request: ValueResponse<Boolean, Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = FpsToggle.newBuilder()
                val enabled = request.value
                builder.setTurnFpsOn(enabled)
                val message = builder.build()
                val command = DeviceCommand.TOGGLE_FPS
                val packet = Packet(82.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Foot Presence Sensor", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Reads the custom animation with packet code 238; it needs V2_2_0 or later.
     */
    override fun readMode(request: ResponseListener<CustomAnimation>) {
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V2_2_0,
            SemanticVersion.MAX_VERSION
        )
        if (validation == null) {
            try {
                val command = DeviceCommand.CUSTOM_ANIMATION_GET_ANIMATION
                val packet = Packet(238.toByte(), Packet.Action.REQUEST, null)
                core.send("Get User Animation", packet, CustomAnimationCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Uses the same image-stats request as sendCommand for the slot in request.value. Here
     * FirmwareImageStatsCallback returns the full FirmwareSlotImageStats.
     */
    override fun onCommandResult(request: ValueResponse<FirmwareSlotImageStats, Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val builder = ImageId.newBuilder()
                builder.setImageId(request.value)
                val message = builder.build()
                val command = DeviceCommand.FIRMWARE_GET_IMAGE_STATS
                val packet = Packet(19.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Get detailed firmware image stats in slot", packet, FirmwareImageStatsCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this clears the gesture detection counts (V2_1_1 or later) and completes
     * on acknowledgement.
     */
    override fun verifyBond(request: ResponseListener<Boolean>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_1, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_CLEAR_GESTURE_DETECTION_COUNT
                val packet = Packet(180.toByte(), Packet.Action.REQUEST, null)
                core.send("reset gesture statistics", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this reads the servo preset, which PresetCallback returns as an Int.
     */
    override fun readProgress(request: ResponseListener<Int>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SERVO_PRESET_GET
                val packet = Packet(2.toByte(), Packet.Action.REQUEST, null)
                core.send("Get Preset", packet, PresetCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * The six colour channels are rounded down to a multiple of ten before sending. The message is
     * built before validation, and the method is allowed only from V1_4_1 through V1_5_0.
     */
    override fun setListener(request: ValueResponse<Boolean, UserAnimationSettings>) {
        val builder = UserAnimationConfig.newBuilder()
        val animationType = request.value.animationType
        builder.setAnimationType(animationType)
        val speed = request.value.speed
        builder.setSpeed(speed)
        val brightness = request.value.brightness
        builder.setBrightness(brightness)
        val duration = request.value.duration
        builder.setDuration(duration)
        val startRed = roundDownToTens(request.value.startRed)
        builder.setStartRed(startRed)
        val startGreen = roundDownToTens(request.value.startGreen)
        builder.setStartGreen(startGreen)
        val startBlue = roundDownToTens(request.value.startBlue)
        builder.setStartBlue(startBlue)
        val endRed = roundDownToTens(request.value.endRed)
        builder.setEndRed(endRed)
        val endGreen = roundDownToTens(request.value.endGreen)
        builder.setEndGreen(endGreen)
        val endBlue = roundDownToTens(request.value.endBlue)
        builder.setEndBlue(endBlue)
        val message = builder.build()
        val validation = validateRequest(
            this,
            address,
            SemanticVersion.V1_4_1,
            SemanticVersion.V1_5_0
        )
        if (validation == null) {
            try {
                val command = DeviceCommand.USER_ANIMATION_SET_ANIMATION
                val packet = Packet(234.toByte(), Packet.Action.REQUEST, message.toByteArray())
                core.send("Set User Animations", packet, AckResponseHandler(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Reads the activity state (V2_1_3 or later) into an ActivityType.
     */
    override fun readAdaptInfo(request: ResponseListener<ActivityType>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_3, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_GET_ACTIVITY_STATE
                val packet = Packet(172.toByte(), Packet.Action.REQUEST, null)
                core.send("query activity state", packet, ActivityStateCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Also serves as the first step of subscribeData's upload flow, through
     * FirmwareUploadCallback.
     */
    override fun readBatteryInfo(request: ResponseListener<BatteryStatus>) {
        val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.BATTERY_CHARGER_STATE_GET
                val packet = Packet(81.toByte(), Packet.Action.REQUEST, null)
                core.send("Battery Level", packet, BatteryCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Reads `length` bytes at `offset` from file `fileId` through a FirmwareTransfer. The
     * anonymous handler delivers the received bytes to the listener on completion and clears
     * `transfer` on both completion and failure.
     */
    override fun subscribeChunked(
        fileId: Int,
        offset: Int,
        length: Int,
        listener: CompletableResponse<Boolean, ByteArray?>
    ): Cancellable {
        if (transfer == null) {
            val validation = validateRequest(this, address, SemanticVersion.V1_1_0, SemanticVersion.MAX_VERSION)
            if (validation == null) {
                try {
                    // `agent` is assigned only after startTransfer returns. A completion delivered
                    // before then finds it null and reports "No Transfer Existed" instead of data.
                    var agent: FirmwareTransfer? = null
                    val newTransfer = FirmwareTransfer(core, address, UpdateResponseHandler(object : CompletableResponse<Boolean, Unit> {
                        override fun onStart() {
                            androidx.lifecycle.getCoreLogger().logDetailed("ReceiveFile onStart() $address")
                            listener.onStart()
                        }

                        override fun onComplete(result: Unit) {
                            androidx.lifecycle.getCoreLogger().logDetailed(
                                "ReceiveFile onComplete() $address agent Present =  ${agent != null}"
                            )
                            val current = agent
                            if (current != null) {
                                // The payload is copied out before finish and unregister, then
                                // `transfer` is cleared so a new read can start before the
                                // listener is told.
                                val payload = current.receivedData.toByteArray()
                                current.finish(false)
                                current.unregister()
                                transfer = null
                                listener.onComplete(payload)
                            } else {
                                listener.onFailure(Throwable("No Transfer Existed"))
                            }
                        }

                        override fun onProgress(currentValue: Float, totalValue: Float) {
                            androidx.lifecycle.getCoreLogger().logDetailed(
                                "ReceiveFile onProgress() $address currentValue: $currentValue totalValue: $totalValue"
                            )
                            listener.onProgress(currentValue, totalValue)
                        }

                        override fun onSuccess(response: Boolean) {
                            androidx.lifecycle.getCoreLogger().logDetailed(
                                "ReceiveFile response() $address  THIS SHOULD NOT BE INVOKED"
                            )
                            listener.onSuccess(response)
                        }

                        // On failure the transfer is unregistered and the field cleared, but
                        // finish is not called.
                        override fun onFailure(throwable: Throwable) {
                            androidx.lifecycle.getCoreLogger().logDetailed("ReceiveFile error() $address")
                            agent?.unregister()
                            transfer = null
                            listener.onFailure(throwable)
                        }
                    }))
                    newTransfer.startTransfer(fileId, offset, length)
                    transfer = newTransfer
                    agent = newTransfer
                } catch (error: Throwable) {
                    listener.onFailure(error)
                }
            } else {
                listener.onFailure(validation)
            }
        } else {
            // A second read is refused before validation, so it fails even on a device that is not
            // ready.
            val error = Throwable("TransferAlreadyInProgress")
            listener.onFailure(error)
        }
        return object : Cancellable {
            override fun cancel() {
                transfer?.finish(false)
            }
        }
    }

    /**
     * Reads the manufacturing product id, which needs V2_3_0 or later.
     */
    override fun readSerial(request: ResponseListener<String>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_3_0, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SYS_CONFIG_GET_MFG_PRODUCT_ID
                val packet = Packet(231.toByte(), Packet.Action.REQUEST, null)
                core.send("Get Manufacturing Product ID", packet, ProductIdCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Reads the gesture configuration list (V2_1_1 or later), decoded by
     * GestureConfigQueryCallback.
     */
    override fun readServices(request: ResponseListener<List<GestureConfiguration>>) {
        val validation = validateRequest(this, address, SemanticVersion.V2_1_1, SemanticVersion.MAX_VERSION)
        if (validation == null) {
            try {
                val command = DeviceCommand.SESSION_GET_GESTURE_CONFIGURATION
                val packet = Packet(179.toByte(), Packet.Action.REQUEST, null)
                core.send("query gesture config state", packet, GestureConfigQueryCallback(request))
            } catch (error: Throwable) {
                request.onFailure(error)
            }
        } else {
            request.onFailure(validation)
        }
    }

    /**
     * Going by the code, this only sets ready back to true, the flag that startAuthentication
     * clears.
     */
    override fun close() {
        ready.set(true)
    }

    override val state: SemanticVersion
        get() = firmwareVersion

    /**
     * Dividing by 10.0 and truncating toward zero drops the last digit: 257 gives 250, 9 gives 0,
     * and -7 gives 0 rather than -10.
     */
    fun roundDownToTens(value: Int): Int {
        return (value / 10.0).toInt() * 10
    }

    /**
     * Going by the code, this only sets the connected flag to true.
     */
    override fun reset() {
        connected.set(true)
    }

    companion object {

        // Returns the error that blocks a request, or null when the device is ready and its firmware is in range.
        @JvmStatic
        fun validateRequest(
            ripley: RipleyDevice,
            address: String,
            minimumSDKVersion: SemanticVersion,
            maximumSDKVersion: SemanticVersion
        ): Exception? {
            // The state is looked up by the address argument, not by ripley.address.
            val state = ConnectionManager.getConnectionState(address)
            // The connect chain reads the firmware version, sets the time and checks the battery
            // while retrieving firmware information, after the key has been accepted.
            val ready = state is ConnectedAndRequiresAuthenticationCoreRFConnectionState ||
                state is RetrievingFirmwareInformationCoreRFConnectionState ||
                state is ConnectedAndAuthenticatedCoreRFConnectionState
            var error: Exception? = null
            // When the device is not ready, the result is always DeviceNotReadyForCommands,
            // whatever the firmware version.
            if (ready) {
                // Both bounds are inclusive. Firmware below the minimum gets
                // FirmwareVersionTooLowException, and firmware above the maximum gets
                // FunctionDeprecatedException. For a range ending at V1_5_0, firmware of exactly
                // V1_5_0 passes.
                if (ripley.firmwareVersion < minimumSDKVersion) {
                    // The logged exception and the returned one are separate instances with the
                    // same arguments.
                    FirmwareVersionTooLowException(ripley.firmwareVersion, minimumSDKVersion)
                        .let {
                            androidx.lifecycle.getCoreLogger().logError(it.message.toString(), it)
                            error = FirmwareVersionTooLowException(
                                ripley.firmwareVersion,
                                minimumSDKVersion
                            )
                        }
                } else if (ripley.firmwareVersion > maximumSDKVersion) {
                    FunctionDeprecatedException(ripley.firmwareVersion, maximumSDKVersion)
                        .let {
                            androidx.lifecycle.getCoreLogger().logError(it.message.toString(), it)
                            error = FunctionDeprecatedException(
                                ripley.firmwareVersion,
                                maximumSDKVersion
                            )
                        }
                }
            } else {
                // Logged on every call made while the device is not ready.
                androidx.lifecycle.getCoreLogger().logError("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
                error = DeviceNotReadyForCommands()
            }
            return error
        }
    }
}
