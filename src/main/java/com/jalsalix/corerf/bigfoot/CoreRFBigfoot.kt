/*
 * Drives one BLE peripheral, named by deviceId, through authentication and a set of
 * request/response commands. Each command reads the connection state from IConnectionManager and
 * builds a Message from an operation code and an optional protobuf payload. It hands that Message,
 * with a response handler, to the shared CoreRF instance, while GATT callbacks come back in
 * through the transport and descriptor methods. Authentication runs as a chain of suspending steps
 * on an IO coroutine, and each step waits until a response handler resumes it. init must run
 * before notifications can be toggled, and only one large-file transfer may be active at a time.
 */
package com.jalsalix.corerf.bigfoot

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanResult
import android.util.SparseArray

import com.google.protobuf.ByteString
import device.telemetry.DeviceStats
import device.telemetry.EncryptedNonce
import device.telemetry.FpsToggle
import device.telemetry.ImageId
import device.telemetry.LedColor
import device.telemetry.PhoneNonceMessage
import device.telemetry.Position
import device.telemetry.PublicKeyInfo
import device.telemetry.SerialNumber
import device.telemetry.ServoCommand
import device.telemetry.TextMessage
import device.telemetry.Timestamp
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndRequiresAuthenticationCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.corerf.bigfoot.exception.DeviceNotReadyForCommands
import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.model.CoreRFAuthentication
import com.jalsalix.corerf.bigfoot.model.KeysAreAMissMatch
import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.model.UserSuccessfullyPairedShoes
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValueAndProgress
import com.jalsalix.corerf.bigfoot.request.JsonBigfootRequest
import com.jalsalix.corerf.bigfoot.request.model.BigfootColor
import com.jalsalix.corerf.bigfoot.response.command.BasicUpdatingCommandResponse
import com.jalsalix.corerf.bigfoot.response.command.BooleanCommandResponse

import java.math.BigInteger
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implementation of [ICoreRFBigfoot]
 */
class CoreRFBigfoot(val deviceId: String) : ICoreRFBigfoot {

    /**
     * The shared command channel: every request method and the large-file transfer send through
     * this one instance, and the transport callbacks below feed it the GATT events.
     */
    internal val coreRF = CoreRF()
    /**
     * Non-null only while a large-file transfer is running. transferFile refuses to start another
     * while it is set. The completion, error, cancel and deInitialize paths set it back to null.
     */
    private var transferAgent: LargeFileTransfer? = null
    /**
     * Set by init and cleared by deInitialize; updateDeviceNotifications answers false while it is
     * null.
     */
    private var gatt : BluetoothGatt? = null
    /**
     * One-shot latch counted down by descriptorSent. A CountDownLatch cannot be re-armed, so
     * updateDeviceNotifications replaces it with a new count-1 instance when it finishes.
     */
    internal var latch = CountDownLatch(1)

    override fun init(gatt: BluetoothGatt) {
        // The handle is stored before CoreRF is initialized with it, so this class and CoreRF hold
        // the same gatt.
        this.gatt = gatt
        coreRF.initialize(gatt)
    }

    override fun deInitialize() {
        // The transfer agent is torn down before CoreRF, then both references are dropped, so a
        // later transferFile creates a new agent.
        transferAgent?.deInit()
        coreRF.deInitialize()
        transferAgent = null
        gatt = null
    }

    override fun transportSent(status : Int) {
        // CoreRF is told first, then listeners get the write-complete broadcast carrying the GATT
        // status.
        coreRF.transportSent()
        coreRF.broadcastUpdate(CoreRF.ACTION_RIPLEY_TRANSPORT_WRITE_COMPLETE, status)
    }

    override fun transportRawReceived(payload: ByteArray) {
        // Both receive paths announce the payload under the same ACTION_RAW_DATA_AVAILABLE action,
        // and only after CoreRF has consumed it.
        coreRF.transportRawReceived(payload)
        coreRF.broadcastUpdate(CoreRF.ACTION_RAW_DATA_AVAILABLE, payload)
    }

    override fun transportReceived(payload: ByteArray) {
        coreRF.transportReceived(payload)
        coreRF.broadcastUpdate(CoreRF.ACTION_RAW_DATA_AVAILABLE, payload)
    }

    override fun descriptorSent(status : Int) {
        // Only releases the latch. The status is not checked, so a failed descriptor write counts
        // down the same as a successful one.
        latch.countDown()
    }

    @Throws(TimeoutException::class)
    override fun disconnect(request: BigfootRequest<Boolean>) {
        // Both outcomes tear down local state and end with response(), so the caller never sees
        // error(). The caller gets true whenever the device answers, whatever Boolean it answers
        // with. It gets false when the command fails, including the not-authenticated case where
        // requestPeripheralDisconnect errors at once.
        requestPeripheralDisconnect(object : BigfootRequest<Boolean> {
            override fun response(response: Boolean) {

                //continue disconnect from other layers
                deInitialize()

                //call request
                request.response(true)
                logger.debug("\uD83D\uDCF4\uFE0F peripheral disconnect command completed", tag = TAG)
            }

            override fun error(throwable: Throwable) {

                //continue disconnect from other layers
                deInitialize()

                //call request
                request.response(false)
                logger.error("\u260E\uFE0F peripheral disconnect command failed, continuing...", tag = TAG)
            }
        })
    }

    override fun authenticate(request: BigfootRequestWithValue<CoreRFAuthentication, ByteArray>) {

        val connectionState = IConnectionManager.get().currentState(deviceId)
        // Authentication is allowed only in the two authentication states. In any other state the
        // call is logged and the request fails with DeviceNotReadyForCommands.
        if (connectionState is ConnectedAndRequiresAuthenticationCoreRFConnectionState ||
                connectionState is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState) {

            // The coroutine answers through this wrapper. createResultDispatcher routes any
            // exception thrown inside the coroutine to the wrapper's error().
            val wrapper = createAuthenticationResponseWrapper(request)

            // When this key equals Authentication.DEFAULT_KEY, the flow first runs the key
            // exchange; any other key is used directly as the agreed key.
            val authenticationKey = wrapper.value
            logger.debug("authenticate with key", tag = "\uD83D\uDD11")

            // The steps below run in order on Dispatchers.IO, and each suspends until the device
            // answers. A failed step throws out of the coroutine into the exception handler, so
            // neither broadcast below is sent.
            GlobalScope.launch (createResultDispatcher(wrapper)) {

                var agreedKey = authenticationKey

                // if we are connected with DEFAULT key then we have to exchange keys to get a real key
                // we start by exchanging protobuf messages...
                if (Arrays.equals(authenticationKey, Authentication.DEFAULT_KEY)) {

                    // public key exchange
                    var bits = startKeyExchange()
                    // The Int returned by startKeyExchange selects the group passed to
                    // Authentication.getModPGroup. The exchanged result replaces the default key
                    // for the challenge and for what is reported back.
                    agreedKey = exchangePublicKeys(bits)
                }

                // challenge to prove we have the same shared secret without sharing it
                val deviceNonce = Authentication.generateNonce()

                // if we are here, we have a secret either from pairing, or from handshake.
                // Trying to prove to the device that we are good peers...
                val challengeSucceeded = authenticationChallenge(startAuthentication(deviceNonce), agreedKey)
                // startAuthentication resumes with a ByteArray, and authenticationChallenge
                // encrypts it with agreedKey. Only the success path exposes agreedKey, both in the
                // broadcast and in UserSuccessfullyPairedShoes.
                if (challengeSucceeded) {
                    coreRF.broadcastUpdate(CoreRF.ACTION_RIPLEY_AUTHENTICATED, agreedKey)
                    wrapper.response(UserSuccessfullyPairedShoes(agreedKey))
                } else {
                    coreRF.broadcastUpdate(CoreRF.ACTION_RIPLEY_FAILED_AUTHENTICATION)
                    wrapper.response(KeysAreAMissMatch())
                }
            }
        } else {
            // Reached in every other state, including already authenticated, so a second
            // authenticate call on an authenticated link fails with DeviceNotReadyForCommands.
            logger.error("Called Authenticate when no authentication was trying to happen!")
            request.error(DeviceNotReadyForCommands())
        }
    }

    private fun createAuthenticationResponseWrapper(authenticateRequest: BigfootRequestWithValue<CoreRFAuthentication, ByteArray>) : BigfootRequestWithValue<CoreRFAuthentication, ByteArray> {
        // Every authentication outcome is delivered through this wrapper, not through the caller's
        // request directly.
        return AuthenticationResponseWrapper(authenticateRequest)
    }

    private suspend fun startKeyExchange(): Int = suspendCoroutine {

        // START_AUTH_KEY_GENERATION carries no payload. The continuation goes to both the request
        // and the response handler, and the Int it is resumed with becomes the group selector for
        // exchangePublicKeys.
        val message = Message(BigfootOperationCode.START_AUTH_KEY_GENERATION.code.toByte(), Message.Action.REQUEST, null)
        val request = KeyExchangeRequest(it)
        val response = KeyExchangeResponse(it, request)
        coreRF.sendCommandWithResponse("Start Key Exchange", message, response, KEY_EXCHANGE_TIMEOUT)
    }

    private suspend fun exchangePublicKeys(currentSpec: Int): ByteArray = suspendCoroutine {

        // A new Authentication is built for the chosen group, and its public key is what the
        // device receives. The same Authentication object is later handed to
        // ExchangePublicKeysResponse.
        val authentication = Authentication(Authentication.getModPGroup(currentSpec))
        val deviceKey = authentication.publicKey

        logger.debug("my publicKey is ${deviceKey.toHex()}; length: ${deviceKey.size}", tag = "\uD83D\uDCDE")

        // The public key bytes are copied into a PublicKeyInfo protobuf, and its serialized bytes
        // become the Message payload.
        val proto = PublicKeyInfo.newBuilder().setPublicKey(ByteString.copyFrom(deviceKey)).build()
        val message = Message(BigfootOperationCode.EXCHANGE_PUBLIC_KEY.code.toByte(), Message.Action.REQUEST, proto.toByteArray())

        val request = ExchangePublicKeysRequest(it, this, currentSpec)

        // The request is passed twice to ExchangePublicKeysResponse. It holds the continuation,
        // this instance and currentSpec, and the agreed key comes back as the ByteArray the
        // continuation is resumed with.
        coreRF.sendCommandWithResponse("Public Key Exchange", message, ExchangePublicKeysResponse(authentication, request, request), AUTHENTICATION_EXCHANGE_TIMEOUT)
    }


    private suspend fun startAuthentication(nonce: ByteArray): ByteArray = suspendCoroutine {

        // The locally generated nonce goes out as the PhoneNonceMessage payload, and
        // AuthenticationRequest keeps a copy of it. Unlike the key-exchange and challenge steps,
        // no timeout argument is passed here.
        val proto = PhoneNonceMessage.newBuilder().setPhoneNonce(ByteString.copyFrom(nonce)).build()
        val message = Message(BigfootOperationCode.START_AUTHENTICATION.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
        val request = AuthenticationRequest(it, this, nonce)

        coreRF.sendCommandWithResponse("Start Authentication Challenge", message, AuthenticationAckResponse(request, request))
    }

    private suspend fun authenticationChallenge(nonce: ByteArray, devicePublicKeyEnc: ByteArray): Boolean = suspendCoroutine {
        // encrypted stays null only when encryption throws. That case resumes with the failure and
        // returns, so the non-null assertion after the try never sees null.
        var encrypted: ByteArray? = null
        try {
            logger.debug(String.format("encrypting %02x", BigInteger(1, nonce)), tag = "\uD83D\uDD11")
            encrypted = Authentication.encrypt(nonce, devicePublicKeyEnc)
        } catch (e: GeneralSecurityException) {
            logger.error("authenticationChallenge() encryption failure", e, true, "Authentication")

            // Resuming with a failure makes the suspended call throw the GeneralSecurityException
            // inside the authenticate coroutine. The exception handler there passes it to the
            // wrapper's error().
            it.resumeWith(Result.failure(e))
            return@suspendCoroutine
        }

        // The ciphertext is sent as the encrypted device nonce. The response handler resumes with
        // the Boolean that authenticate uses to choose between success and mismatch.
        val proto = EncryptedNonce.newBuilder().setEncryptedDeviceNonce(ByteString.copyFrom(encrypted!!)).build()
        val message = Message(BigfootOperationCode.AUTHENTICATION_CHALLENGE.code.toByte(), Message.Action.REQUEST, proto.toByteArray())

        val request = AuthenticationChallengeRequest(it)
        val response = AuthenticationChallengeResponse(it, request)
        coreRF.sendCommandWithResponse("Authentication Challenge", message, response, AUTHENTICATION_CHALLENGE_TIMEOUT)

    }


    @Throws(TimeoutException::class)
    override fun getStats(request: JsonBigfootRequest) {
        // The gate repeated by nearly every command below: only
        // ConnectedAndAuthenticatedCoreRFConnectionState sends anything. Any other state logs and
        // fails the request with DeviceNotReadyForCommands without touching the transport.
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // stateStats is set to the default value read from a brand-new builder, so the request
            // carries a default-valued stateStats field.
            val proto = DeviceStats.newBuilder().setStateStats(DeviceStats.newBuilder().stateStats).build()

            val message = Message(BigfootOperationCode.SYSTEM_STATS_GET.code.toByte(), Message.Action.REQUEST, proto.toByteArray())

            coreRF.sendCommandWithResponse("Get Stats",
                    message,
                    StatsResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun factoryReset(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // FACTORY_RESET and the other payload-free commands pass null as the Message body. The
            // reply is handled by a BooleanCommandResponse wrapping the caller's request.
            val message = Message(BigfootOperationCode.FACTORY_RESET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Factory Reset", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun reset(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.SOFT_RESET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Reset", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    fun requestPeripheralDisconnect(request: BigfootRequest<Boolean>) {

        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.BLE_DISCONNECT.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Request Peripherial", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }


    override fun identify(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.IDENTIFY.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Identify", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun batteryLevel(request: BigfootRequest<Battery>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // batteryLevel and getChargingStatus send the same BATTERY_CHARGER_STATE_GET opcode.
            // Only the response handler differs: BatteryLevelResponse feeds a Battery request and
            // ChargingStatusResponse a String request.
            val message = Message(BigfootOperationCode.BATTERY_CHARGER_STATE_GET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Battery Level", message, BatteryLevelResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    fun getChargingStatus(request: BigfootRequest<String>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.BATTERY_CHARGER_STATE_GET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Charging Status", message, ChargingStatusResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun tighten(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // tighten and loosen share SERVO_MOVE and differ only in the ServoCommandType inside
            // the payload.
            val proto = ServoCommand.newBuilder().setCommand(ServoCommand.ServoCommandType.SERVO_SHORT_SEGMENT_TIGHTEN).build()
            val message = Message(BigfootOperationCode.SERVO_MOVE.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Tighten", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun loosen(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val proto = ServoCommand.newBuilder().setCommand(ServoCommand.ServoCommandType.SERVO_SHORT_SEGMENT_LOOSEN).build()
            val message = Message(BigfootOperationCode.SERVO_MOVE.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Loosen", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getPosition(request: BigfootRequest<Int>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // No payload; PositionResponse, given this instance and the request, produces the Int
            // that answers the request.
            val message = Message(BigfootOperationCode.SERVO_POSITION_GET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get Position", message, PositionResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    override fun setPosition(request: BigfootRequestWithValue<Boolean, Int>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // request.value is sent unchanged as positionPercentage, and no range check is made
            // here.
            val proto = Position.newBuilder().setPositionPercentage(request.value).build()
            val message = Message(BigfootOperationCode.SERVO_POSITION_SET.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Set Position", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getPreset(request: BigfootRequest<Int>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.SERVO_PRESET_GET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get Preset", message, PresetResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setPreset(request: BigfootRequestWithValue<Boolean, Int>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // Reuses the Position message; only the opcode makes this a preset.
            val proto = Position.newBuilder().setPositionPercentage(request.value).build()
            val message = Message(BigfootOperationCode.SERVO_PRESET_SET.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Set Preset", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setFootPresenceSensor(request: BigfootRequestWithValue<Boolean, Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // The request's Boolean is copied into FpsToggle.turnFpsOn, so the same opcode serves
            // both directions.
            val proto = FpsToggle.newBuilder().setTurnFpsOn(request.value).build()
            val message = Message(BigfootOperationCode.TOGGLE_FPS.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Foot Presence Sensor", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun resetFootPresenceSensor(request: BigfootRequest<Boolean>) {
        // Unlike the guarded commands, this method and calibrateFootPresenceSensor skip the
        // connection-state check and hand the message to CoreRF in any state.
        val message = Message(BigfootOperationCode.FPS_ISSUE_RESET.code.toByte(), Message.Action.REQUEST, null)
        coreRF.sendCommandWithResponse("Reset FPS", message, BooleanCommandResponse(request))
    }

    @Throws(TimeoutException::class)
    override fun calibrateFootPresenceSensor(request: BigfootRequest<Boolean>) {
        val message = Message(BigfootOperationCode.FPS_CALIBRATE.code.toByte(), Message.Action.REQUEST, null)
        coreRF.sendCommandWithResponse("Calibrate FPS", message, BooleanCommandResponse(request))
    }

    @Throws(TimeoutException::class)
    override fun getRTC(request: BigfootRequest<Long>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.RTC_TIME_GET_UTC.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get RTC", message, RtcResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setRTC(request: BigfootRequestWithValue<Boolean,Long>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // The Long value is sent unchanged as timestampMillis; getRTC reads the clock back as
            // a Long through RtcResponse.
            val proto = Timestamp.newBuilder().setTimestampMillis(request.value).build()
            val message = Message(BigfootOperationCode.RTC_TIME_SET_UTC.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Set RTC", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getSerialNumber(request: BigfootRequestWithValue<String, Module>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // Module.id is mapped with ProductType.forNumber, which returns null for a number with
            // no enum value. The generated protobuf setter throws NullPointerException on null.
            val proto = SerialNumber.newBuilder().setId(SerialNumber.ProductType.forNumber(request.value.id)).build()
            val message = Message(BigfootOperationCode.SERIAL_NUMBER_GET.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Get Serial Number", message, SerialNumberResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getLEDColor(request: BigfootRequest<ShoeLedLight>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.GET_LED_BASE.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get LED Color", message, LedColorResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setLEDColor(request: BigfootRequestWithValue<Boolean, BigfootColor>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // The colour channels are copied straight from the BigfootColor. Brightness goes
            // through Brightness.forNumber, so an unknown brightness number yields null and the
            // protobuf setter throws NullPointerException.
            val proto = LedColor.newBuilder().setRed(request.value.red).setBlue(request.value.blue).setGreen(request.value.green).setBrightness(LedColor.Brightness.forNumber(request.value.brightness.value)).build()
            val message = Message(BigfootOperationCode.SET_LED_BASE.code.toByte(), Message.Action.REQUEST, proto.toByteArray())
            coreRF.sendCommandWithResponse("Set LED Color", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    fun clearLED(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.LED_CLEAR.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Clear LED", message, BooleanCommandResponse(request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun emptyGoldSlot(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // ASCII debug commands go through debugASCIICommand, which has no state check of its
            // own, so the guard here is the only one.
            debugASCIICommand(CoreRFAsciiCommandConstants.EmptyGoldSlot, request)
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setGoldSlot(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            debugASCIICommand(CoreRFAsciiCommandConstants.UploadToGoldSlot, request)
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun setUpgradeSlot(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            debugASCIICommand(CoreRFAsciiCommandConstants.UploadToUpgradeSlot, request)
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    override fun transferFile(request: BigfootRequestWithValueAndProgress<Boolean, String>, isTargetGoldSlot: Boolean) {

        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            // Wraps the caller so that error() and onComplete() both deInit and drop the agent
            // before forwarding, which is what lets a later transferFile start. response(), value
            // and the progress calls pass straight through.
            val progressRequest: BigfootRequestWithValueAndProgress<Boolean, String> = object : BigfootRequestWithValueAndProgress<Boolean, String> {
                override fun response(o: Boolean) {
                    request.response(o)
                }

                override val value: String
                    get() = request.value

                override fun error(throwable: Throwable) {
                    transferAgent?.deInit()
                    transferAgent = null
                    request.error(throwable)
                }

                override fun onStart() {
                    request.onStart()
                }

                override fun onProgress(f: Float) {
                    request.onProgress(f)
                }

                override fun onComplete() {
                    transferAgent?.deInit()
                    transferAgent = null
                    request.onComplete()
                }
            }
            // Only one transfer may exist. A second call while transferAgent is set fails with a
            // Throwable and leaves the running transfer untouched.
            if (transferAgent == null) {
                //Setup LargeFileTransfer
                val transferAgent = LargeFileTransfer(coreRF, BasicUpdatingCommandResponse(progressRequest))

                //Start LargeFileTransfer
                transferAgent.beginLargeSend(progressRequest.value)
                // The slot choice is applied after beginLargeSend has been called. The local agent
                // shadows the field and is stored in it only once both calls return.
                transferAgent.targetGoldSlot(isTargetGoldSlot)
                logger.debug(" Large File  Transfer : Targeting Gold Slot :$isTargetGoldSlot ", null, true, "IMAGE_STATS")
                this.transferAgent = transferAgent
            } else {
                request.error(Throwable("LargeFileTransferAlreadyInProgress"))
            }
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    override fun cancelLargeFileTransfer(request: BigfootRequest<Boolean>) {
        // The agent is read before the state check. Cancelling clears the field so transferFile
        // accepts a new transfer, while a call with nothing running fails with an Exception
        // instead of answering false.
        val agent = transferAgent
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            if (agent != null) {
                agent.cancelLargeSend()
                transferAgent = null
                request.response(true)
            } else {
                request.error(Exception("There was not transfer in progress"))
            }
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getCurrentFirmwareVersion(request: BigfootRequest<String>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.SYS_CONFIG_GET_MCU_FW_VERSION.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get Current Firmware Version", message, FirmwareVersionResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getFirmwareImageStats(request: BigfootRequestWithValue<String, Int>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val innerRequest: BigfootRequestWithValue<String, Int> = request
            // innerRequest is the same object as request; its Int value becomes the ImageId that
            // selects which firmware image the stats describe.
            val message = Message(BigfootOperationCode.FIRMWARE_GET_IMAGE_STATS.code.toByte(), Message.Action.REQUEST, ImageId.newBuilder().setImageId(innerRequest.value).build().toByteArray())
            coreRF.sendCommandWithResponse("Get firmware version in slot", message, FirmwareImageStatsResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun upgradeFirmware(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.FIRMWARE_UPGRADE.code.toByte(), Message.Action.REQUEST, null)
            // Like the key-exchange and challenge steps, this passes an explicit timeout,
            // FIRMWWARE_UPGRADE_TIMEOUT. The other commands use the default of
            // sendCommandWithResponse.
            coreRF.sendCommandWithResponse("Upgrade Firmware", message, BooleanCommandResponse(request), FIRMWWARE_UPGRADE_TIMEOUT)
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun getFirmwareUpgradeStatus(request: BigfootRequest<String>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            val message = Message(BigfootOperationCode.FIRMWARE_UPGRADE_STATUS_GET.code.toByte(), Message.Action.REQUEST, null)
            coreRF.sendCommandWithResponse("Get Firmware Upgrade Status", message, FirmwareUpgradeStatusResponse(request, this, request))
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    override fun systemReset(request: BigfootRequest<Boolean>) {
        val connectionState = IConnectionManager.get().currentState(deviceId)
        if (connectionState is ConnectedAndAuthenticatedCoreRFConnectionState) {
            debugASCIICommand(CoreRFAsciiCommandConstants.SystemReset, request)
        } else {
            logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
            request.error(DeviceNotReadyForCommands())
        }
    }

    @Throws(TimeoutException::class)
    fun debugASCIICommand(command: String, request: BigfootRequest<Boolean>) {
        val proto = TextMessage.newBuilder().setText(command).build()
        val message = Message(BigfootOperationCode.ASCII_COMMAND.code.toByte(), Message.Action.EVENT, proto.toByteArray())
        coreRF.sendCommandWithResponse("Debug ASCII command", message, BooleanCommandResponse(request))
    }

    override fun updateDeviceNotifications(enable: Boolean, request: BigfootRequest<Boolean>) {

        // Copied to a local so the null check and every later use see the same handle, even if
        // deInitialize clears the field meanwhile.
        val gatt = this.gatt

        if (gatt != null) {

            // If the service is missing, the request is answered false, the latch is reset, and
            // the method returns here.
            val service = gatt.getService(CoreRFConstants.RIPLEY_UUID) ?: run {
                request.response(false)
                latch = CountDownLatch(1)
                return
            }

            // Notifications are turned on locally with setCharacteristicNotification, then on the
            // peripheral by writing the client configuration descriptor. descriptorSent is called
            // when that write completes.
            val characteristic = service.getCharacteristic(CoreRFConstants.RIPLEY_READ_CHARACTERISTIC_UUID)
            gatt.setCharacteristicNotification(characteristic, enable)

            val descriptor = characteristic.getDescriptor(CoreRFConstants.CLIENT_CONFIG_UUID)
            if (enable) {
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            } else {
                descriptor.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            }
            gatt.writeDescriptor(descriptor)

            // The answer waits for neither the descriptor write nor the latch. Enabling posts
            // response(true) to the main thread and disabling answers false at once, so false
            // covers both a disable and a missing gatt.
            if (enable) {
                GlobalScope.launch(Dispatchers.Main) {
                    request.response(enable)
                }
            } else {
                request.response(false)
            }
        } else {
            request.response(false)
        }

        // Reached on every normal path except the missing-service return, which replaces the latch
        // itself before returning.
        latch = CountDownLatch(1)
    }

    /**
     * Combines Dispatchers.IO with a handler that sends any uncaught throwable from the launched
     * coroutine to request.error. This is how authentication failures reach the caller.
     */
    private fun <T> createResultDispatcher(request: BigfootRequest<T>): CoroutineContext {
        return Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            request.error(throwable)
        }
    }

}

/**
 * Timeout arguments for sendCommandWithResponse. The public-key exchange gets the largest value
 * and the challenge the smallest.
 */
private const val AUTHENTICATION_EXCHANGE_TIMEOUT = 33000L
private const val AUTHENTICATION_CHALLENGE_TIMEOUT = 8000L
private const val FIRMWWARE_UPGRADE_TIMEOUT = 20000L
private const val KEY_EXCHANGE_TIMEOUT = 20000L
private const val TAG = "CoreRFBigfoot"

/**
 * Renders each byte as two uppercase hex digits. Infix calls group left to right, so the high
 * nibble is (digit and 0xf0) ushr 4. Byte 0xA5 becomes Int 0xFFFFFFA5, masked to 0xA0 and shifted
 * to 10, giving 'A', with 0x05 giving '5', so the result is "A5". An empty array gives an empty
 * string.
 */
fun ByteArray.toHex(): String {
    val hexDigits = "0123456789ABCDEF".toCharArray()
    with(StringBuffer()) {
        for (byte in this@toHex) {
            val digit = byte.toInt()

            append(hexDigits[digit and 0xf0 ushr 4])
            append(hexDigits[digit and 0x0f])
        }

        return toString()
    }
}

/**
 * True only when the designation ends in R. An empty designation, from a scan with no decodable
 * manufacturer data, gives false.
 */
val ScanResult.isRightDesignated: Boolean
    get() = stringDesignation.endsWith('R')

/**
 * Decodes manufacturer data with identifierFromAdvertisingData, giving the numeric identifier
 * followed by R or L. A missing scan record or no decodable entry yields an empty string.
 */
val ScanResult.stringDesignation: String
    get() = scanRecord?.manufacturerSpecificData?.firstOrNull { identifierFromAdvertisingData(it) } ?: ""

/**
 * Same lookup as stringDesignation, but formats the first five of the six extracted bytes as ten
 * uppercase hex digits.
 */
val ScanResult.scanDesignation: String
    get() = scanRecord?.manufacturerSpecificData?.firstOrNull { advertisingStringFromDeviceAddress(it) } ?: ""

// Maps the first advertisement whose bytes 2 until 8 (the 6 byte address) can be read and mapped
private fun SparseArray<ByteArray>.firstOrNull(manufacturingData: (ByteArray) -> String): String? {
    // Entries are visited in SparseArray index order, which is ascending key order, and the first
    // mapper result returned wins.
    for (advertisement in 0 until size()) {
        val bytes = get(keyAt(advertisement)) ?: continue

        try {
            // Arrays.copyOfRange pads with zero bytes when the entry is shorter than 8, so a
            // 4-byte entry yields [b2, b3, 0, 0, 0, 0]. An entry shorter than 2 bytes throws, and
            // that or any mapper exception just moves on to the next entry.
            return manufacturingData(Arrays.copyOfRange(bytes, 2, 8))
        } catch (throwable: Throwable) {
            continue
        }
    }

    // null when the array is empty or every entry threw; both callers turn it into an empty
    // string.
    return null
}

/**
 * The first five bytes are read as a little-endian unsigned number by UnsignedUtils.getUInt64. The
 * low bit of byte 5 appends R when set and L otherwise, so 0x03 gives R and 0x02 gives L. An array
 * shorter than six bytes makes byteArray[5] throw.
 */
fun identifierFromAdvertisingData(byteArray: ByteArray): String =
    "${UnsignedUtils.getUInt64(Arrays.copyOfRange(byteArray, 0, 5), 0, ByteOrder.LITTLE_ENDIAN)}${if (byteArray[5].toInt()
            .and(0x01) == 0x01
    ) "R" else "L"}"

/**
 * Each colon-separated part is parsed as hex and stored from the end backwards, so "0A:0B:0C"
 * becomes [0x0C, 0x0B, 0x0A]; read little-endian, the first part is the most significant byte. A
 * non-hex part throws NumberFormatException, and a value above FF keeps only its low byte.
 */
fun String.identifierFromDiscoveryKey(): String =
    this.split(":")
        .run {
            val bytes = ByteArray(size)
            var offset = bytes.size - 1
            forEach { bytes[offset--] = Integer.parseInt(it, 16).toByte() }
            UnsignedUtils.getUInt64(bytes, 0, ByteOrder.LITTLE_ENDIAN)
        }
        .toString()

fun addressBytesFromAdvertisingString(advertisingData: String): ByteArray? {
    // Parses the hex string as a BigInteger, which drops leading zero digits: "0002030405" gives
    // only [2, 3, 4, 5], so the result is one byte shorter. Invalid hex throws
    // NumberFormatException.
    var bytes = BigInteger(advertisingData, 16).toByteArray()
    // BigInteger.toByteArray() adds a leading sign byte when the top bit is set
    if (bytes.size == 6) {
        bytes = bytes.copyOfRange(1, 6)
    }

    // A zero byte is appended and the new array is reversed in place, so "0102030405" becomes [1,
    // 2, 3, 4, 5, 0] and then [0, 5, 4, 3, 2, 1].
    return (bytes + 0x00.toByte()).also {
        it.reverse()
    }
}

/**
 * Needs at least five bytes and prints them last to first after a fixed 00 prefix, so [0x11, 0x22,
 * 0x33, 0x44, 0x55] gives "00:55:44:33:22:11". Formatter prints a negative Byte as its unsigned
 * value, so a byte of -1 shows as FF.
 */
fun addressStringFromManufactureData(bytes: ByteArray): String =
    String.format(
        "00:%02X:%02X:%02X:%02X:%02X",
        bytes[4],
        bytes[3],
        bytes[2],
        bytes[1],
        bytes[0]
    )


/**
 * Produces the byte form of the same layout: [1, 2, 3, 4, 5] becomes [0, 5, 4, 3, 2, 1]. The plus
 * creates a new array, so the reverse leaves the caller's array unchanged.
 */
fun addressBytesFromManufactureData(bytes: ByteArray): ByteArray {
    return (bytes + 0x00.toByte()).also {
        it.reverse()
    }
}


/**
 * Keeps the input order and uses exactly bytes 0 to 4, so an array starting 0x01, 0xAB gives a
 * string starting "01AB". Any sixth byte is ignored, and fewer than five bytes throws.
 */
fun advertisingStringFromDeviceAddress(bytes: ByteArray): String {
    return String.format("%02X%02X%02X%02X%02X", bytes[0], bytes[1], bytes[2], bytes[3], bytes[4])
}


/**
 * Removes the underscore right before each quote-colon, so {"id_":1} becomes {"id":1}. A key
 * ending in two underscores keeps one, and null gives an empty string.
 */
internal fun String?.removeProtoBuffUnderscore():String = this?.replace("_\":", "\":") ?: ""

/**
 * The same state gate the command methods write out inline. execute runs with this request only
 * when the device is connected and authenticated; otherwise the call logs and fails the request
 * with DeviceNotReadyForCommands.
 */
private fun <T> BigfootRequest<T>.isReady(
    deviceId: String,
    execute: (BigfootRequest<T>) -> Unit
) {
    val currentState = IConnectionManager.get().currentState(deviceId)
    if (currentState is ConnectedAndAuthenticatedCoreRFConnectionState) {
        execute(this)
    } else {
        logger.error("NOT READY FOR REQUESTS", Exception("Not ready for requests"))
        error(DeviceNotReadyForCommands())
    }
}
