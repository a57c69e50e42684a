/*
 * Chooses and shows the subtitle text for light packs on a single TextView. Strings come from
 * StringResources, with placeholders filled by formatTemplate from pack titles, effect names and
 * durations. For the MY_LIGHTS pack, the choice depends on the active light effect in
 * InMemoryCache and on the stored shoe color. The show methods fade text in or out over 500 ms,
 * while updateSubtitle sets text directly at full opacity and clears the first-time effects flag
 * on every call.
 */
package dorrimex

import adapt.settings.AppSettings
import adapt.setup.LightEffect
import android.util.Pair
import android.widget.TextView
import app.device.firmware.PlaceholderFormatter.formatTemplate
import app.lighting.LightEffects
import resources.StringResources
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import app.adapt.kit.EnumHelpers
import ui.ViewFadeEndAction

class LightPackSubtitle(val textView: TextView, val preferenceHelper: AppSettings) {
    fun hide() {
        fadeOutText(textView)
    }

    /**
     * Alpha is reset to 0 before the new text is set, so each call fades in from invisible even if
     * the view was already showing.
     */
    fun fadeInText(view: TextView, text: String) {
        view.run {
            clearAnimation()
            alpha = 0f
            setText(text)
            animate()
                .alpha(1f)
                .setDuration(500)
                .start()
        }
    }

    /**
     * Only alpha is animated; the current text is kept.
     */
    fun fadeOutText(view: TextView) {
        view.run {
            clearAnimation()
            animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(ViewFadeEndAction(view, 1))
                .start()
        }
    }

    /**
     * MY_LIGHTS gets the plain lights-off string; for any other pack, the pack title fills the
     * lightPack placeholder.
     */
    fun subtitleFor(lightPack: LightPack): String {
        return if (lightPack == LightPack.MY_LIGHTS) {
            StringResources.getString(R.string.adapt_lights_off)
        } else {
            formatTemplate(
                StringResources.getString(R.string.light_pack_is_off),
                Pair("lightPack", StringResources.getString(lightPack.titleRes))
            )
        }
    }

    /**
     * Example: with MY_LIGHTS active and a different new pack, the off subtitle for the new pack
     * is shown. When both are MY_LIGHTS with no effect, the lights-off string is shown if the shoe
     * color is off, and otherwise an empty string blanks the view. Any other active pack shows its
     * own title as the activated animation, whatever newLightPack is.
     */
    fun updateSubtitle(activeLightPack: LightPack, newLightPack: LightPack) {
        val text = if (activeLightPack == LightPack.MY_LIGHTS) {
            if (newLightPack != LightPack.MY_LIGHTS) {
                subtitleFor(newLightPack)
            } else if (InMemoryCache.activeLightEffect == LightEffect.NoEffect) {
                if (preferenceHelper.getShoeColor().isOff()) {
                    StringResources.getString(R.string.adapt_lights_off)
                } else {
                    ""
                }
            } else {
                val effectName = LightEffects.getEffectName(InMemoryCache.activeLightEffect)
                // Without an effect name the text stays null and the view is left unchanged.
                if (effectName == null) {
                    null
                } else if (InMemoryCache.needToDisplayEffectsSubtitleForFirstTime) {
                    // Duration types 1 to 4 are searched for the one whose seconds equal the
                    // stored pulsing duration; if none matches, type 4 is used. The resulting
                    // seconds value fills the minutes placeholder.
                    val lastKnownPulsingDuration = preferenceHelper.getLastKnownPulsingDuration()
                    // Falls back to the last duration type when none matches the stored duration
                    val lastPulseDurationType = (1..4).firstOrNull {
                        EnumHelpers.getDurationSeconds(it) == lastKnownPulsingDuration
                    } ?: 4
                    val displaySeconds: Int = EnumHelpers.getDurationSeconds(lastPulseDurationType)
                    formatTemplate(StringResources.getString(R.string.effect_for_minutes),
                        Pair("effect", effectName),
                        Pair("minutes", displaySeconds.toString())
                    )
                } else {
                    formatTemplate(StringResources.getString(R.string.adapt_lighting_animation_activated),
                        Pair("animation", effectName)
                    )
                }
            }
        } else {
            formatTemplate(StringResources.getString(R.string.adapt_lighting_animation_activated),
                Pair("animation", StringResources.getString(activeLightPack.titleRes))
            )
        }
        text?.run {
            textView.text = this
            textView.alpha = 1f
        }
        // The flag is cleared whichever branch ran, so the duration message appears at most on the
        // first call after the flag is set.
        InMemoryCache.needToDisplayEffectsSubtitleForFirstTime = false
    }

    /**
     * For MY_LIGHTS, an active effect takes precedence over an off color. With no effect and a
     * color that is not off, the text is null and the subtitle fades out. Other packs get the
     * activated-for-60-minutes string.
     */
    fun showActivatedSubtitle(lightPack: LightPack) {
        val text = if (lightPack == LightPack.MY_LIGHTS) {
            if (InMemoryCache.activeLightEffect != LightEffect.NoEffect) {
                formatTemplate(StringResources.getString(R.string.adapt_lighting_animation_activated),
                    Pair("animation", LightEffects.getEffectName(InMemoryCache.activeLightEffect))
                )
            } else if (preferenceHelper.getShoeColor().isOff()) {
                subtitleFor(LightPack.MY_LIGHTS)
            } else {
                null
            }
        } else {
            formatTemplate(StringResources.getString(R.string.adapt_light_packs_activated_60_minutes),
                Pair("lightPack", StringResources.getString(lightPack.titleRes))
            )
        }
        text?.let { fadeInText(textView, it) } ?: fadeOutText(textView)
    }

    /**
     * MY_LIGHTS produces no text, and the view is then left as it is rather than faded out.
     */
    fun showDisabledSubtitle(lightPack: LightPack) {
        val text = if (lightPack == LightPack.MY_LIGHTS) {
            null
        } else {
            formatTemplate(StringResources.getString(R.string.adapt_light_packs_temporarily_disabled),
                Pair("lightPack", StringResources.getString(lightPack.titleRes))
            )
        }
        text?.let { fadeInText(textView, it) }
    }

    /**
     * As with showDisabledSubtitle, MY_LIGHTS leaves the view untouched; other packs fade in the
     * activating message.
     */
    fun showActivatingSubtitle(lightPack: LightPack) {
        val text = if (lightPack == LightPack.MY_LIGHTS) {
            null
        } else {
            formatTemplate(StringResources.getString(R.string.adapt_light_packs_activating),
                Pair("lightPack", StringResources.getString(lightPack.titleRes))
            )
        }
        text?.let { fadeInText(textView, it) }
    }

    /**
     * Fades in the off subtitle chosen by subtitleFor.
     */
    fun showSubtitle(lightPack: LightPack) {
        fadeInText(textView, subtitleFor(lightPack))
    }
}
