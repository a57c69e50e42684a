/*
 * Handles a tap on an effect row's icon. It checks battery first, then applies the effect
 * according to the adapter's base duration ordinal. The row is marked selected only when the
 * effect was accepted. Strobe and gradient run only at ordinal 0, deferred until the current
 * effect stops. Pulsing also runs at ordinal 1, where it starts at once. Other ordinals and effect
 * types leave the row unchanged.
 */
package app.lighting

import android.app.Activity
import android.view.View
import app.device.firmware.CommonDialogs
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity
import adapt.setup.LightEffect

class LightIconClickHandler(
    private val adapter: LightsEffectAdapter,
    private val position: Int,
    private val holder: LightsEffectAdapter.EffectViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        var success = true
        // an unselected effect may only be chosen while both shoes have more than 20% battery
        val isDeviceAllowed = adapter.effects[position].isSelected ||
            (InMemoryCache.leftDevice.battery.percent > 20 && InMemoryCache.rightDevice.battery.percent > 20)
        // Example: with the left shoe at 25% and the right at 20%, an unselected effect is
        // blocked, because 20 is not above 20; an already selected row passes regardless of
        // battery.
        if (!isDeviceAllowed) {
            TrackManager.lightingEffectsBatteryLow()
            CommonDialogs.showLightingEffectsFailedDialog(adapter.context as Activity, DismissDialogAction)
            return
        }
        val effectType = adapter.effects[position].effectType
        if (effectType == LightEffect.StrobeEffect || effectType == LightEffect.GradientEffect) {
            // Ordinal 0 defers the effect, and any other ordinal is refused with a toast.
            when (adapter.baseDuration.ordinal) {
                0 -> {
                    adapter.shoeColor.setDefaultEffect(effectType)
                    (adapter.context as LightingEffectsActivity).deferEffectUntilStop(adapter.effects[position])
                    LightingEffectsActivity.applyCurrentDuration(adapter.context, effectType)
                }
                else -> {
                    (adapter.context as LightingEffectsActivity).showDisabledEffectToast(adapter.effects[position].effectType)
                    success = false
                }
            }
        } else if (effectType == LightEffect.PulsingEffect) {
            when (adapter.baseDuration.ordinal) {
                0 -> {
                    adapter.shoeColor.setDefaultEffect(effectType)
                    (adapter.context as LightingEffectsActivity).deferEffectUntilStop(adapter.effects[position])
                    LightingEffectsActivity.applyCurrentDuration(adapter.context, effectType)
                }
                1 -> {
                    adapter.shoeColor.setDefaultEffect(effectType)
                    (adapter.context as LightingEffectsActivity).startEffectNow(adapter.effects[position])
                    LightingEffectsActivity.applyCurrentDuration(adapter.context, effectType)
                }
                // Ordinal 2 shows the disabled toast; higher ordinals fail without any message.
                2 -> {
                    (adapter.context as LightingEffectsActivity).showDisabledEffectToast(adapter.effects[position].effectType)
                    success = false
                }
                else -> success = false
            }
        } else {
            success = false
        }
        // Only an accepted choice swaps the row to its selected container; failures leave the view
        // as it was.
        if (success) {
            holder.container.visibility = View.GONE
            holder.selectedContainer.visibility = View.VISIBLE
        }

    }
}
