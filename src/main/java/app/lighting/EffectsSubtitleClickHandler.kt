/*
 * Handles a tap on an effect row's subtitle by clearing the effect through the activity, pausing
 * both shoes, clearing the first-time subtitle flag and switching the row back from its selected
 * view to its normal view.
 */
package app.lighting

import android.view.View
import app.adapt.request.PauseRequest
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.ui.lighting.LightingEffectsActivity
import adapt.setup.LightEffect

class EffectsSubtitleClickHandler(
    private val adapter: LightsEffectAdapter,
    private val holder: LightsEffectAdapter.EffectViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (adapter.context as LightingEffectsActivity).apply {
            stopPending = true
            applyEffect(LightEffect.NoEffect, 4)
            deviceController.requestTo(Shoe.BOTH, PauseRequest)
        }
        InMemoryCache.needToDisplayEffectsSubtitleForFirstTime = false
        holder.container.visibility = View.VISIBLE
        holder.selectedContainer.visibility = View.GONE
    }


}
