/*
 * Shows the light effects as a RecyclerView list, one row each for pulsing, strobe and gradient,
 * and marks a row selected from a LightsEffectStore handed in at construction or later through
 * applyStore. Each bind shows either the plain container or the selected container. For the
 * selected icon it loads a Lottie animation and, except for gradient, tints two oval layers with
 * the primary and accent light colours. It greys out the rows the current pairing generation does
 * not allow. Taps go through debounced click handlers that receive this adapter and the row's
 * holder, so they can call applyStore to change the selection.
 */
package app.lighting

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import app.device.firmware.FirmwareVersions
import app.dispatch.ColorCallback
import app.dispatch.ColorCallback as TintColorCallback
import app.logging.Logger3 as Logger
import app.ui.binding.ItemLightsEffectsBinding
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.LightEffect
import adapt.setup.LightEffect.GradientEffect
import adapt.setup.LightEffect.NoEffect
import adapt.setup.LightEffect.PulsingEffect
import adapt.setup.LightEffect.StrobeEffect
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getColor
import com.jalsalix.adapt.adk.model.LightColor

class LightsEffectAdapter(
  store: LightsEffectStore,
  val context: Context
) : RecyclerView.Adapter<LightsEffectAdapter.EffectViewHolder>() {

  companion object {
    /**
     * Fixes the row order and positions, and is the baseline every applyStore call rebuilds from,
     * with every entry unselected.
     */
    val DEFAULT_EFFECTS = listOf(
      LightsEffect(PulsingEffect, false),
      LightsEffect(StrobeEffect, false),
      LightsEffect(GradientEffect, false)
    )
  }

  /**
   * Only data's effect type and isSelected flag are read here, by applyStore.
   */
  data class LightsEffectStore(val data: LightsEffect, val duration: Int)

  data class LightsEffect(val effectType: LightEffect, val isSelected: Boolean)

  val shoeColor: AppSettings = SharedPrefsAppSettings
  var baseDuration = FirmwareVersions.getPairingGeneration()

  /**
   * Follows effects, which applyStore always rebuilds as a list of three, so the count stays 3.
   */
  override fun getItemCount() = effects.size
  var effects = DEFAULT_EFFECTS
  /**
   * Must stay below the effects initializer; above it, that initializer would run afterwards and
   * reset the selection applyStore just set.
   */
  init {
    applyStore(store)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val binding = ItemLightsEffectsBinding.inflate(layoutInflater, parent, false)
    return EffectViewHolder(binding)
  }

  override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
    val effect = effects[position]
    holder.name.text = LightEffects.getEffectName(effect.effectType)
    holder.selectedName.text = LightEffects.getEffectName(effect.effectType)

    // selected
    holder.container.visibility = if (effect.isSelected) View.GONE else View.VISIBLE
    // Both containers are always set, so a recycled holder never shows both at once.
    holder.selectedContainer.visibility = if (effect.isSelected) View.VISIBLE else View.GONE
    if (effect.isSelected)
      // The fade runs from the current alpha, and an unselected bind resets alpha to 0, so a row
      // that becomes selected fades in from fully transparent over 500.
      holder.selectedContainer.animate().alpha(1f).setDuration(500).start()
    else
      holder.selectedContainer.alpha = 0f
    // Read once per bind; the icon, background and alpha blocks below all compare its ordinal.
    val pairingGeneration = FirmwareVersions.getPairingGeneration()

    try {
      // If resolving or loading the effect's animation throws, the message is logged and a fixed
      // gradient asset is shown, so the selected icon is never left blank.
      holder.selectedIcon.setAnimation(LightEffects.getAnimationFileName(effect.effectType))
    } catch (ex: Exception) {
      ex.message?.let { Logger.instance.send("updateLightEffects : $it") }
      holder.selectedIcon.setAnimation("gradient_icon_animations/gradient_single_hero_blue.json")
    }
    // color
    val shoeCurrentColor = holder.selectedIcon
    val effectType = effect.effectType
    // True for NoEffect and GradientEffect; those keep the animation's own colours and get no
    // tint.
    val profile = (effectType == NoEffect).or(effectType == GradientEffect)
    if (!profile) {
      val primaryColor = LightEffects.getLightColor(true)

      val accentColor = LightEffects.getLightColor(false)
      // WHITE is swapped for an alternative white colour resource in both slots; every other
      // colour uses its paletteHex.
      val primaryColor1 =
        if (primaryColor == LightColor.WHITE)
          R.color.shoe_color_white_alternative.getColor()
        else
          primaryColor.paletteHex.getColor()
      val accentColor2 =
        if (accentColor == LightColor.WHITE)
          R.color.shoe_color_white_alternative.getColor()
        else
          accentColor.paletteHex.getColor()
      // Rebuilding with Color.rgb keeps red, green and blue but forces alpha to 255, so for
      // example 0x80FF0000 becomes 0xFFFF0000.
      val primaryColor3 = Color.rgb(
        Color.red(primaryColor1),
        Color.green(primaryColor1),
        Color.blue(primaryColor1)
      )
      val accentColor3 = Color.rgb(
        Color.red(accentColor2),
        Color.green(accentColor2),
        Color.blue(accentColor2)
      )
      shoeCurrentColor
        .also {
          // KeyPath("Oval_1", "**") matches that layer and everything under it. ColorCallback and
          // TintColorCallback are the same class imported under two names.
          it.addValueCallback(
            KeyPath("Oval_1", "**"),
            LottieProperty.COLOR_FILTER,
            ColorCallback(
              primaryColor3
            )
          )
        }
        .also {
          it.addValueCallback(
            KeyPath("Oval_2", "**"),
            LottieProperty.COLOR_FILTER,
            TintColorCallback(
              accentColor3
            )
          )
        }
    }

    // As LightIconClickHandler allows them: pulsing at a pairing generation ordinal of at most 1
    // (1.5.0 and up), strobe and gradient only at 0 (2.2.0 and up). NoEffect always looks
    // disabled. The icon, background and alpha blocks repeat these thresholds and must change
    // together.
    holder.icon.setImageResource(
      when (effect.effectType) {
        PulsingEffect -> {
          when (pairingGeneration.ordinal <= 1) {
            true -> R.drawable.ic_effect_pulsing_inactive
            false -> R.drawable.ic_effect_pulsing_disable
          }
        }
        StrobeEffect -> {
          when (pairingGeneration.ordinal < 1) {
            true -> R.drawable.ic_effect_strobe_inactive
            false -> R.drawable.ic_effect_strobe_disable
          }
        }
        GradientEffect -> {
          when (pairingGeneration.ordinal < 1) {
            true -> R.drawable.ic_effect_gradient_inactive
            false -> R.drawable.ic_effect_gradient_disable
          }
        }
        // NoEffect reuses the pulsing disabled drawable.
        NoEffect -> {
          R.drawable.ic_effect_pulsing_disable
        }
      }
    )

    // Same thresholds as the icon; the chosen colour resource is resolved with getColor after the
    // when.
    effect.effectType.let { type ->
      holder.rowBackground.setBackgroundColor(
        when (type) {
          PulsingEffect -> {
            when (pairingGeneration.ordinal <= 1) {
              true -> R.color.button_light_background_color
              false -> R.color.disabled_lighting_background
            }
          }
          StrobeEffect -> {
            when (pairingGeneration.ordinal < 1) {
              true -> R.color.button_light_background_color
              false -> R.color.disabled_lighting_background
            }
          }
          GradientEffect -> {
            when (pairingGeneration.ordinal < 1) {
              true -> R.color.button_light_background_color
              false -> R.color.disabled_lighting_background
            }
          }
          NoEffect -> {
            R.color.disabled_lighting_background
          }
        }.getColor()
      )
    }

    // Disabled rows dim the name to 0.45 alpha, while enabled rows stay fully opaque.
    effect.effectType.let { type ->
      holder.name.alpha = when (type) {
        PulsingEffect -> {
          when (pairingGeneration.ordinal <= 1) {
            true -> 1f
            false -> 0.45f
          }
        }
        StrobeEffect -> {
          when (pairingGeneration.ordinal < 1) {
            true -> 1f
            false -> 0.45f
          }
        }
        GradientEffect -> {
          when (pairingGeneration.ordinal < 1) {
            true -> 1f
            false -> 0.45f
          }
        }
        NoEffect -> {
          0.45f
        }
      }
    }

    // The position is captured at bind time; this stays correct because applyStore rebinds every
    // row with notifyDataSetChanged. The 200 is the debounce argument.
    holder.container.setOnClickListener(
      DebouncedClickListener(
        LightIconClickHandler(this, position, holder),
        200
      )
    )

    // Unlike the unselected container, this handler gets no position, only the adapter and the
    // holder.
    holder.selectedContainer.setOnClickListener(
      DebouncedClickListener(
        EffectsSubtitleClickHandler(
          this, holder
        ),
        200
      )
    )
  }

  /**
   * Rebuilds from DEFAULT_EFFECTS, so any earlier selection is dropped and only the store's type
   * takes its flag. For example, a store holding (StrobeEffect, true) gives pulsing false, strobe
   * true, gradient false. A store type not in the defaults, such as NoEffect, leaves every row
   * unselected.
   */
  fun applyStore(store: LightsEffectStore) {
    effects = DEFAULT_EFFECTS.mapIndexed { index, lightsEffect ->
      if (store.data.effectType == lightsEffect.effectType) {
        LightsEffect(lightsEffect.effectType, store.data.isSelected)
      } else {
        lightsEffect
      }
    }
    notifyDataSetChanged()
  }

  /**
   * Caches the binding's views so onBindViewHolder can reach them directly.
   */
  class EffectViewHolder(binding: ItemLightsEffectsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val selectedContainer = binding.effectSelectedContainer
    val container = binding.effectContainer
    val selectedName = binding.effectSelectedName
    val name = binding.effectName
    val selectedIcon = binding.effectSelectedIcon
    val icon = binding.effectIcon
    val rowBackground = binding.effectRowBackground
  }
}
