/*
 * Sends a pulsing-light animation to each shoe after both are marked pending. markBothPending sets
 * one flag per side. Each sendPendingLight call clears only the flag of the shoe it is given and
 * sends at most one request, so the two sides are served by separate calls in either order. The
 * form of the animation depends on the pairing generation: ordinal 0 loads the cached pending
 * light effect from assets, and ordinal 1 builds an AdaptAnimation from the side's colour preset.
 */
package app.device.firmware

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import app.adapt.request.StartAnimationRequest
import app.adapt.request.StartNewAnimationRequest
import app.lighting.LightEffects
import app.lighting.LightsEffectAdapter
import app.ui.ShoeEffectsState
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptAnimation
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.analytics.TrackManager

class ShoeLightController {
    var leftPending = false
    var rightPending = false

    private val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    fun markBothPending() {
        leftPending = true
        rightPending = true
    }

    fun sendPendingLight(
        shoe: Shoe,
        effectsHelper: ShoeEffectsState,
        controller: IDeviceController
    ): Boolean {
        // Returns false without any lookup once both sides have been served.
        if (!leftPending && !rightPending) return false

        var side: Shoe? = null
        // Left is tested first; a shoe whose own side is not pending yields no side, and the call
        // returns false without sending.
        when {
            leftPending && shoe.isLeft -> {
                leftPending = false
                side = Shoe.LEFT
            }
            rightPending && shoe.isRight -> {
                rightPending = false
                side = Shoe.RIGHT
            }
        }

        if (side == null) return false

        val shoeColor = appSettings.getShoeColor()
        // The stored duration is multiplied by 60 before getRemainingSeconds sees it; a stored 60
        // gives 3600.
        val pulsingLightDuration = appSettings.getLastKnownPulsingDuration() * 60
        return when (FirmwareVersions.getPairingGeneration().ordinal) {
            0 -> {
                if (appSettings.getLastKnownPulsingDuration() < 0) {
                    appSettings.saveLastKnownPulsingDuration(60)
                }
                // In both generations the effects state is locked when an effect is already
                // active, before the request is sent.
                effectsHelper.stateLocked = effectsHelper.isEffectActive()
                val lightsEffect =
                    InMemoryCache.pendingLightEffect?.run {
                        val path: String =
                            LightEffects.getAnimationPath(
                                LightsEffectAdapter.LightsEffect(this, isSelected = false),
                                shoeColor
                            )
                        LightEffects.loadAnimationFromAsset(BigfootApplication.context, path)
                            ?.copy(id = this.id())
                    }
                // When no effect is cached or the asset fails to load, nothing is sent, yet the
                // branch still returns true and the side's flag stays cleared.
                lightsEffect?.run {
                    val savedLightTimeInSec = effectsHelper.getRemainingSeconds(
                        pulsingLightDuration
                    )
                    controller.requestTo(
                        side,
                        StartNewAnimationRequest(
                            this,
                            savedLightTimeInSec
                        )
                    )
                }
                true
            }
            1 -> {
                val colorStr = if (side.isLeft) {
                    shoeColor.leftAdaptPreset
                } else {
                    shoeColor.rightAdaptPreset
                }
                effectsHelper.stateLocked = effectsHelper.isEffectActive()
                val adaptAnimation: AdaptAnimation = AdaptAnimation(
                    AdaptDeviceColor(colorStr),
                    500,
                    1000,
                    2750,
                    1000,
                    500,
                    effectsHelper.getRemainingSeconds(
                        pulsingLightDuration
                    )
                )
                // Only this generation reports the pulsing-lights analytics event.
                controller.requestTo(side, StartAnimationRequest(adaptAnimation))
                TrackManager.pulsingLightsTurnedOn()
                true
            }
            else -> false
        }
    }
}
