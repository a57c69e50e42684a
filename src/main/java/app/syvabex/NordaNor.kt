package app.syvabex

import android.app.Application
import android.content.Context
import app.adapt.kit.PairedDevices
import app.eventbus.EventBusWrapper
import app.nordanor.CoreRfLogger
import app.pairing.PairedDevicesRepository
import core.AppContext
import devices.PairedDevicesStore
import devices.PairedDevicesStoreImpl
import nordanor.controller.DeviceApi
import nordanor.controller2.PairedDeviceRegistry
import nordanor.auth.NordaNorAuthProvider
import telemetry.TelemetryLogger
import java.util.UUID

/**
 * The NordaNor SDK's entry object: the Application sets it up once at start (context, session id,
 * auth module and provider) and the SDK's code reads those from here.
 */
object NordaNor {

    /**
     * The Application that set the SDK up. Setting it also hands the Application, and the radio
     * layer's logger, to the code that reaches them through AppContext.
     */
    var appContext: Application
        get() = application
        set(value) {
            application = value
            AppContext.internalApplication = value
            AppContext.logger = CoreRfLogger()
        }

    lateinit var application: Application
        private set

    val context: Context
        get() = application

    /**
     * Set by the Application once its set-up has run.
     */
    var isInitialized = false

    val isStarted: Boolean
        get() = isInitialized

    lateinit var sessionId: String

    /**
     * The account type under which the signed-in user's account is stored.
     */
    lateinit var authModule: String

    lateinit var authProvider: NordaNorAuthProvider

    /**
     * The app's listener for the Bluetooth, location and permission requirements of the shoes.
     */
    lateinit var requirementsListener: SessionEventListener

    /**
     * The SDK's telemetry: what the device code reports goes to the telemetry store, tagged with
     * the signed-in user.
     */
    val logger = TelemetryLogger

    /**
     * Where the signed-in user's pairs are kept, so that they are still paired after a restart.
     */
    val pairedDevicesStore: PairedDevicesStore = PairedDevicesStoreImpl

    /**
     * The signed-in user's pairs, less those scheduled for deletion.
     */
    val sessionList: List<PairedDevices>
        get() = pairedDevicesStore.loadDevices(false)

    fun pairedDevices(): List<PairedDevices> = sessionList

    /**
     * Fetches the signed-in user's pairs: the stored ones at once, those merged with the server's
     * later through the listener.
     */
    val nordaNorService: PairedDevicesRepository
        get() = PairedDevicesRepository.instance

    /**
     * The SDK's session, which the Application hands the pairs of an older version and through
     * which it announces the SDK's events.
     */
    fun session(): NordaNor = this

    /**
     * Keeps the given pairs as the signed-in user's, after those already kept.
     */
    fun addPairedDevices(pairs: List<PairedDevices>) = pairedDevicesStore.saveDevices(false, pairs)

    /**
     * Ends the signed-in user's session: every shoe the SDK holds is disconnected and let go, and
     * what follows carries a new session id.
     */
    fun resetSession() {
        PairedDeviceRegistry.disconnectAll()
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * Lets go of every shoe the SDK holds, and of the pairs' shared device controllers, before
     * the app connects to another pair.
     */
    fun clearCaches() {
        PairedDeviceRegistry.disconnectAll()
        synchronized(DeviceApi.ShoeRegistry) { DeviceApi.pairedShoes.clear() }
    }

    /**
     * Posts an SDK event on the app's event bus.
     */
    fun dispatch(event: NordaNorEvent, options: DispatchOptions) {
        EventBusWrapper.bus.post(event)
    }

    /**
     * An error that the shoe's radio layer reported.
     */
    class CoreRfError(message: String) : Exception(message)
}
