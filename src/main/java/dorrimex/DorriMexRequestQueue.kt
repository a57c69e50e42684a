/*
 * Serializes light pack commands to a LightPackListener so that a new command does not cut into
 * one that is still settling. queueRequest either starts a request at once or holds it in
 * nextRequest when another request started within the last 4000 ms. Starting a request issues its
 * handler calls and marks which effects are pending. Once all pending flags on the current request
 * are false, dispatchCurrent either starts the held request or makes the current request's
 * finishing call. A coroutine on the given scope calls onDelayComplete when a started request is
 * neither dispatched nor followed by another within 4000 ms.
 */
package dorrimex

import adapt.settings.SharedPrefsAppSettings
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Class used for queueing light pack commands
 */
class DorriMexRequestQueue(val handler: LightPackListener, val scope: CoroutineScope) {
    /**
     * The request whose handler calls were issued and whose completion is awaited; null means
     * idle, so the next queueRequest starts immediately.
     */
    var currentRequest: Request? = null

    /**
     * Only the latest held request is kept: a newer arrival within the window overwrites it, and
     * starting any request clears it.
     */
    var nextRequest: Request? = null

    /**
     * Wall-clock start time of currentRequest, used both for the 4000 ms hold window and for the
     * delay check.
     */
    var lastRequestTime: Long = 0

    /**
     * Timer for onDelayComplete; each started request cancels and replaces it, and dispatching the
     * current request cancels it.
     */
    var delayJob: Job? = null

    /**
     * Does nothing unless there is a current request and all three of its pending flags have been
     * set back to false.
     */
    fun dispatchCurrent() {
        currentRequest?.let { request ->
            if (!request.pendingColorChange && !request.pendingStopAnimation && !request.pendingStartAnimation) {
                // A queued request replaces the current one when it targets something different
                val replacementQueued = nextRequest?.let {
                    // Example: a current SET_LIGHT_PACK_VALUE for one pack with a held
                    // SET_LIGHT_PACK_VALUE for another pack gives true, and for the same pack
                    // gives false. For the other types only the type is compared, so a held
                    // SET_COLOR with a different color behind a SET_COLOR gives false.
                    when (request.type) {
                        LightPackRequestType.SET_LIGHT_PACK_VALUE,
                        LightPackRequestType.STOP_LIGHT_PACK -> request.type != it.type || request.lightPack != it.lightPack
                        LightPackRequestType.ACTIVATE_LIGHT_PACK,
                        LightPackRequestType.SET_COLOR,
                        LightPackRequestType.SET_COLOR_AND_STOP_ANIMATION,
                        LightPackRequestType.TURN_OFF_LIGHTS -> request.type != it.type
                    }
                } ?: false
                // Clearing currentRequest first lets the queueRequest call below skip the hold
                // window and start the held request immediately.
                currentRequest = null
                delayJob?.cancel()
                if (replacementQueued) {
                    nextRequest?.let { queueRequest(it) }
                } else {
                    // With no replacement, the current request's finishing call is made; a held
                    // request with the same target stays in nextRequest and is not started here.
                    when (request.type) {
                        LightPackRequestType.ACTIVATE_LIGHT_PACK -> request.lightPack?.let {
                            handler.activateLightPack(it)
                        }
                        LightPackRequestType.SET_LIGHT_PACK_VALUE -> request.lightPack?.let {
                            handler.activateLightPack(it)
                        }
                        LightPackRequestType.SET_COLOR -> handler.setAnimating(false)
                        LightPackRequestType.SET_COLOR_AND_STOP_ANIMATION -> handler.setAnimating(true)
                        LightPackRequestType.STOP_LIGHT_PACK -> request.lightPack?.let {
                            handler.stopLightPack(it)
                        }
                        LightPackRequestType.TURN_OFF_LIGHTS -> handler.turnOffLights()
                    }
                }
            }
        }
    }

    /**
     * Example: a request started at t=0 is still current. Another arriving at t=3000 is held,
     * while one at t=4500 replaces the current request outright, even if that request's pending
     * flags are still set.
     */
    fun queueRequest(request: Request) {
        // Requests arriving within 4 seconds of a running one are held back until it completes
        if (currentRequest != null && System.currentTimeMillis() - lastRequestTime <= 4000L) {
            nextRequest = request
        } else {
            currentRequest = request
            lastRequestTime = System.currentTimeMillis()
            nextRequest = null

            // The pending flags record which effects were requested. If a type needs a lightPack
            // or color that is null, it issues nothing and leaves all flags false, so the next
            // dispatchCurrent finishes it at once.
            currentRequest?.let {
                when (it.type) {
                    LightPackRequestType.ACTIVATE_LIGHT_PACK -> {
                        handler.stopAnimation()
                        it.pendingStopAnimation = true
                    }
                    LightPackRequestType.SET_LIGHT_PACK_VALUE -> it.lightPack?.let { lightPack ->
                        handler.stopAnimation()
                        handler.setLightPack(lightPack)
                        // Both light pack types reapply the last non-off shoe color stored in
                        // settings.
                        handler.applyColor(SharedPrefsAppSettings.getLastNonOffShoeColor())
                        it.pendingStopAnimation = true
                        it.pendingStartAnimation = true
                        it.pendingColorChange = true
                    }
                    LightPackRequestType.SET_COLOR -> it.color?.let { color ->
                        handler.applyColor(color)
                        it.pendingColorChange = true
                    }
                    LightPackRequestType.SET_COLOR_AND_STOP_ANIMATION -> it.color?.let { color ->
                        handler.applyColor(color)
                        handler.stopAnimation()
                        it.pendingColorChange = true
                        it.pendingStopAnimation = true
                    }
                    LightPackRequestType.STOP_LIGHT_PACK -> it.lightPack?.let { lightPack ->
                        handler.stopAnimation()
                        handler.setLightPack(lightPack)
                        handler.applyColor(SharedPrefsAppSettings.getLastNonOffShoeColor())
                        it.pendingStopAnimation = true
                        it.pendingStartAnimation = true
                        it.pendingColorChange = true
                    }
                    LightPackRequestType.TURN_OFF_LIGHTS -> {
                        val offColor = AdaptShoeColor(
                            AdaptMarshaller.AdaptPreset.LIGHT_OFF,
                            AdaptMarshaller.AdaptPreset.LIGHT_OFF
                        )
                        handler.applyColor(offColor)
                        handler.stopAnimation()
                        it.pendingColorChange = true
                        it.pendingStopAnimation = true
                    }
                }
            }

            // Busy is reported for every type except SET_LIGHT_PACK_VALUE and STOP_LIGHT_PACK.
            handler.setBusy(
                when (request.type) {
                    LightPackRequestType.SET_LIGHT_PACK_VALUE,
                    LightPackRequestType.STOP_LIGHT_PACK -> false
                    else -> true
                }
            )

            delayJob?.cancel()
            // The time check skips onDelayComplete unless more than 4000 ms have passed since the
            // latest start.
            delayJob = scope.launch {
                delay(4000L)
                if (System.currentTimeMillis() - lastRequestTime > 4000L) {
                    handler.onDelayComplete()
                }
            }
        }
    }

    /**
     * MY_LIGHTS maps to ACTIVATE_LIGHT_PACK and any other pack to SET_LIGHT_PACK_VALUE; either
     * request goes through the same hold window.
     */
    fun queueLightPack(lightPack: LightPack) {
        val type = if (lightPack == LightPack.MY_LIGHTS) {
            LightPackRequestType.ACTIVATE_LIGHT_PACK
        } else {
            LightPackRequestType.SET_LIGHT_PACK_VALUE
        }
        queueRequest(Request(type = type, lightPack = lightPack))
    }

    /**
     * Receiver of the queue's calls: queueRequest issues the immediate effects, and
     * dispatchCurrent makes the finishing call.
     */
    interface LightPackListener {
        fun setBusy(busy: Boolean)

        fun stopAnimation()

        fun applyColor(color: AdaptShoeColor)

        fun setLightPack(value: LightPack)

        fun onDelayComplete()

        fun activateLightPack(value: LightPack)

        fun setAnimating(value: Boolean)

        fun stopLightPack(value: LightPack)

        fun turnOffLights()
    }

    /**
     * The pending flags are mutable and take part in data-class equality, so two requests with the
     * same type and target compare unequal once their flags differ.
     */
    data class Request(
        val type: LightPackRequestType,
        val color: AdaptShoeColor? = null,
        val lightPack: LightPack? = null,
        var pendingColorChange: Boolean = false,
        var pendingStopAnimation: Boolean = false,
        var pendingStartAnimation: Boolean = false
    )
}
