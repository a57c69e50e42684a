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

class AdaptAuthenticationService : LifecycleService() {
    lateinit var pairing: PairingManager
    private val pairingStateLazy = lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore.instance }

    var pairingStep = STATE_ONE

    private val binder = AuthBinder()

    /**
     * super.onBind still runs so the lifecycle sees the bind; its result is discarded and the own
     * binder is returned.
     */
    override fun onBind(intent: Intent): IBinder = super.onBind(intent).let { binder }

    override fun onDestroy() {
        stopSelf()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or one whose package is not this app's, makes the service stop itself.
        // The super result is still returned.
        if (intent?.`package` != BigfootApplication.instance.packageName) {
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun stopPairing(desiredPairingState: Boolean) {
        Logger.instance.logBreadcrumb("STOP PAIRING")
        pairing.stopPairing(desiredPairingState)
    }

    fun logPairedState() {
        // Only STATE_FOUR counts as both shoes paired. Every other step logs the first shoe.
        if (pairingStep == STATE_FOUR) Logger.instance.logBreadcrumb("Pairing - Both Shoes Paired")
        else Logger.instance.logBreadcrumb("Pairing - First Shoe Paired")
    }

    fun publishPairingEvent(payload: EventPayload) {
        AdaptInvalidObject.report(payload)
        // The cast throws ClassCastException for any payload that is not an AuthenticationResult,
        // so only that type reaches the bus.
        payload as AuthenticationResult
        EventBusWrapper.instance.postActionResult(payload)
    }

    inner class AuthBinder : Binder() {
        val authenticationService: AdaptAuthenticationService
            get() = this@AdaptAuthenticationService
    }

    companion object {
        private const val STATE_ONE = 1
        internal const val STATE_FOUR = 4
    }
}
