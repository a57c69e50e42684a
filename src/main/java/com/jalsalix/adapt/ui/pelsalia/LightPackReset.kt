/*
 * Restores the cached light pack and light effect to their defaults whenever a
 * firmware-out-of-date error arrives, without reading the error itself.
 */
package com.jalsalix.adapt.ui.pelsalia

import app.syvabex.FirmwareVersionOutOfDateError
import com.jalsalix.adapt.adk.InMemoryCache
import dorrimex.LightPack
import adapt.setup.LightEffect

/**
 * Resets the active light pack and light effect.
 */
object LightPackReset : (FirmwareVersionOutOfDateError) -> Unit {
    override fun invoke(error: FirmwareVersionOutOfDateError) {
        InMemoryCache.activeLightPack = LightPack.MY_LIGHTS
        InMemoryCache.activeLightEffect = LightEffect.NoEffect
    }
}
