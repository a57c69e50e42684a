/*
 * Runs as a bound service that lets a pairing screen connect one scanned shoe and follow its
 * authentication. connectDevice gives the shoe a fresh left or right device id and registers the
 * service on the event bus. It then asks a controller presenter to connect with the default key
 * and publishes a starting result. onControllerResult turns controller results that carry the same
 * event id into authentication results and files the shoe's key through the pairing presenter.
 * publish keeps each result for currentState and unregisters after a final result; the registered
 * flag is shared by connectDevice, publish and onDestroy so registration stays paired with
 * unregistration.
 */
package com.jalsalix.adapt.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import com.jalsalix.adapt.BigfootApplication
import de.AdaptInvalidObject
import adapt.settings.OnBoardingPreferenceStore
import events.EventPayload
import app.pairing2.AuthenticationResult
import app.logging.Logger3 as Logger
import app.eventbus.EventBusWrapper
import app.syvabex.PairingManager
import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.eventbus.EventBus
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.controller.AuthenticationKeyControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter
import com.jalsalix.adapt.presenter.pair.CreateOnBoardedShoeActionRequest
import com.jalsalix.adapt.presenter.pair.PairingShoePresenter
import com.jalsalix.adapt.service.AuthenticationResult as ShoeAuthenticationResult
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.request
import com.jalsalix.adapt.util.BigfootOnboardingShoe
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdaptAuthenticationService : LifecycleService(), EventBased {
    lateinit var pairing: PairingManager
    private val pairingStateLazy = lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore.instance }

    /**
     * Public and mutable. logPairedState only compares it with STATE_FOUR to choose which
     * breadcrumb to log.
     */
    var pairingStep = STATE_ONE

    private val binder = AuthBinder()

    /**
     * super.onBind is still called so LifecycleService moves its lifecycle on bind; that lifecycle
     * is what connectDevice hands to the presenter. Its return value is dropped in favour of
     * binder.
     */
    override fun onBind(intent: Intent): IBinder = super.onBind(intent).let { binder }

    override fun onDestroy() {
        // Skipped when publish has already unregistered after a final result, so unregister runs
        // at most once per registration.
        if (registered) EventBus.unregister(this)
        registered = false
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent also stops the service, because a null package never equals this app's
        // package name; super.onStartCommand runs in both cases.
        if (intent?.`package` != BigfootApplication.instance.packageName) {
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * pairing is lateinit, so this throws UninitializedPropertyAccessException if it is called
     * before pairing is assigned.
     */
    fun stopPairing(desiredPairingState: Boolean) {
        Logger.instance.logBreadcrumb("STOP PAIRING")
        pairing.stopPairing(desiredPairingState)
    }

    fun logPairedState() {
        // Any value other than STATE_FOUR, including the starting STATE_ONE, logs the first-shoe
        // breadcrumb.
        if (pairingStep == STATE_FOUR) Logger.instance.logBreadcrumb("Pairing - Both Shoes Paired")
        else Logger.instance.logBreadcrumb("Pairing - First Shoe Paired")
    }

    fun publishPairingEvent(payload: EventPayload) {
        AdaptInvalidObject.report(payload)
        // payload must be the pairing package's AuthenticationResult, or this cast throws
        // ClassCastException after the report call has run.
        payload as AuthenticationResult
        EventBusWrapper.instance.postActionResult(payload)
    }

    /**
     * The old pairing screen's shoe: connected with the default key through the old stack, its
     * connection states handed on as results on the old event bus (a service is never resumed, so
     * its presenter always responds); the last one is kept for a screen that binds again.
     */
    private var scanned: BigfootScannedDevice? = null
    /**
     * Set together with scanned in connectDevice; its event id is the filter that
     * onControllerResult applies to incoming results.
     */
    private var scannedUUID: DeviceUUID? = null
    /**
     * Written by publish before every post and read by currentState; it is never cleared, so a
     * rebinding screen sees the latest result.
     */
    private var lastResult: ShoeAuthenticationResult? = null
    /**
     * True between connectDevice's registration and the unregistration in publish or onDestroy.
     */
    private var registered = false

    fun currentState(): ShoeAuthenticationResult? = lastResult

    fun connectDevice(device: BigfootScannedDevice) {
        // A new random id on each call means results still arriving for an earlier connection fail
        // the event id check in onControllerResult.
        val eventUUID = EventUUID(javaClass.simpleName, UUID.randomUUID())
        // isRightFoot true gives RightDeviceUUID; false gives LeftDeviceUUID. Both wrap the same
        // event id.
        val deviceUUID = if (device.isRightFoot) RightDeviceUUID(eventUUID) else LeftDeviceUUID(eventUUID)
        scanned = device
        scannedUUID = deviceUUID
        // Registers only once, even when connectDevice is called again before a final result.
        if (!registered) EventBus.register(this)
        registered = true
        // The connection uses the scanned identifiers and address with the default key's auth key,
        // and the presenter is tied to this service's lifecycle.
        BigfootControllerPresenter.create(deviceUUID, BigfootDevice(device.scanIdentifier, device.stringIdentifier,
            device.address, BigfootCoreModule.DEFAULT_KEY.getAuthKey(), 0), lifecycle, alwaysRespond = true).apply {
            request(bigfootDevice.request(javaClass.simpleName, ConnectRequest))
        }
        // Posted right after the connect request, so the screen sees a starting state before any
        // controller result maps to a later one.
        publish(StartingAuthenticationResult(deviceUUID, device))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onControllerResult(result: BigfootControllerActionResult) {
        // Results that arrive before any connectDevice call are ignored.
        val device = scanned ?: return
        val deviceUUID = scannedUUID ?: return
        // Only results for the current connection pass this check.
        if (result.eventUUID != deviceUUID.eventUUID) return
        when (result) {
            // The key that the shoe took is stored with the shoe before it reports itself authenticated.
            is AuthenticationKeyControllerActionResult -> PairingShoePresenter.create(deviceUUID.eventUUID).request(
                CreateOnBoardedShoeActionRequest(BigfootOnboardingShoe(result.deviceId, result.address, result.authKey, device.scanIdentifier)))
            is BigfootConnectionStateControllerActionResult -> when (result.result) {
                // Each listed connection state maps to one result. Any other state gives null, so
                // nothing is published and lastResult keeps its value.
                BigfootConnectionState.CONNECTING -> ConnectingAuthenticationResult(deviceUUID, device)
                BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION -> LightedUpAuthenticationResult(deviceUUID, device)
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> SuccessAuthenticationResult(deviceUUID, device)
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE -> AlreadyPairedAuthenticationResult(deviceUUID, device)
                // Both user-intervention states send the screen to the same Bluetooth-settings
                // result.
                BigfootConnectionState.USER_INTERVENTION_REQUIRED,
                BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> GoToBleSettingsAuthenticationResult(deviceUUID, device)
                BigfootConnectionState.DISCONNECTED -> TimeLapseAuthenticationResult(deviceUUID, device)
                else -> null
            }?.also { publish(it) }
            else -> {}
        }
    }

    /**
     * lastResult is stored before the post, so a subscriber that calls currentState while handling
     * the event sees this result.
     */
    private fun publish(result: ShoeAuthenticationResult) {
        lastResult = result
        // After a final result the service stops listening, and later controller results are lost
        // until connectDevice registers again.
        if (result.endOfTheLine() && registered) {
            EventBus.unregister(this)
            registered = false
        }
        EventBus.post(result)
    }

    /**
     * Hands bound clients the service instance itself, so they call connectDevice and currentState
     * on it directly.
     */
    inner class AuthBinder : Binder() {
        val authenticationService: AdaptAuthenticationService
            get() = this@AdaptAuthenticationService
    }

    companion object {
        private const val STATE_ONE = 1
        internal const val STATE_FOUR = 4
    }
}
