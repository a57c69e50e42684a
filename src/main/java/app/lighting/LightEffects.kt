/*
 * Maps light effects and the shoes' colour settings to asset file names, display labels and LED
 * colours. Colour state comes from the AppSettings singleton, which is fetched lazily and reached
 * through getShoeState. When a shoe is set to off, the last non-off colour is used instead, so an
 * effect still has a colour to show. getAnimationFileName builds gradient names from the left and
 * right presets and checks through loadAnimationFromAsset that the asset loads. getAnimationPath
 * builds a different path scheme from a combined ShoeColor.
 */
package app.lighting

import adapt.settings.AppSettings
import adapt.setup.LightEffect
import android.content.Context
import app.json.JsonUtil
import app.logging.Logger3
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.model.AdaptCustomAnimation
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.LightColor
import com.jalsalix.adapt.adk.model.ShoeColor
import dorrimex.LightPack
import resources.StringResources
import java.io.IOException

@Instrumented
object LightEffects {

    /**
     * NONE mode skips locking, so the first read is not synchronized between threads.
     */
    private val settings: AppSettings by lazy(LazyThreadSafetyMode.NONE) {
        AppSettings.instance
    }

    @Throws(Exception::class)
    fun getAnimationFileName(effectType: LightEffect): String {
        // NoEffect and PulsingEffect both return the pulsing file name; any effect outside the
        // four listed throws NoWhenBranchMatchedException.
        var animationFileName = "pulsing_red_blue.json"
        if (effectType == LightEffect.PulsingEffect) {
            animationFileName = "pulsing_red_blue.json"
        } else if (effectType == LightEffect.StrobeEffect) {
            animationFileName = "strobe_red_blue.json"
        } else if (effectType == LightEffect.GradientEffect) {
            // Example: presets named A and B give gradient_icon_animations/gradient_dual_a_b.json,
            // and two equal presets A give gradient_icon_animations/gradient_single_a.json.
            val builder = StringBuilder()
            builder.append("gradient_icon_animations/gradient_")
            // If the current colour reports off, the last non-off colour is used so the name never
            // describes an unlit shoe.
            var shoeState: AdaptShoeColor = getShoeState().getShoeColor()
            if (shoeState.isOff()) {
                shoeState = getShoeState().getLastNonOffShoeColor()
            }
            val leftPreset: AdaptMarshaller.AdaptPreset = shoeState.leftAdaptPreset
            val rightPreset: AdaptMarshaller.AdaptPreset = shoeState.rightAdaptPreset

            val isDuo = leftPreset != rightPreset
            builder.append(if (isDuo) "dual_" else "single_")
            builder.append(leftPreset.name.lowercase())
            if (isDuo) {
                builder.append("_").append(rightPreset.name.lowercase())
            }
            builder.append(".json")
            animationFileName = builder.toString()
            // The parsed animation is only used as an existence check; a null result makes the
            // method throw instead of returning a name with no usable asset.
            if (loadAnimationFromAsset(
                    BigfootApplication.context,
                    animationFileName
                ) == null
            ) {
                throw Exception("$animationFileName color combination file does not exist")
            }
        } else if (effectType != LightEffect.NoEffect) {
            throw NoWhenBranchMatchedException()
        }
        return animationFileName
    }

    /**
     * Returns the localized label for each effect; NoEffect reuses the pulsing label, and any
     * other value throws NoWhenBranchMatchedException.
     */
    fun getEffectName(effectType: LightEffect): String {
        if (effectType == LightEffect.PulsingEffect) {
            return StringResources.getString(R.string.adapt_lights_effect_pulsing)
        }
        if (effectType == LightEffect.StrobeEffect) {
            return StringResources.getString(R.string.adapt_lights_effect_strobe)
        }

        if (effectType == LightEffect.GradientEffect) {
            return StringResources.getString(R.string.adapt_lights_effect_gradient)
        }

        if (effectType == LightEffect.NoEffect) {
            return StringResources.getString(R.string.adapt_lights_effect_pulsing)
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Reads the whole asset as text and parses it into an AdaptCustomAnimation, using a new Gson
     * on each call through the New Relic wrapper. Open and read failures are printed, sent to the
     * logger and returned as null; Gson parse errors are not IOExceptions and propagate to the
     * caller.
     */
    fun loadAnimationFromAsset(context: Context, fileName: String): AdaptCustomAnimation? {
        val gson: Gson = Gson()
        try {
            val stream = context.assets.open(fileName)
            // use closes the reader, and with it the asset stream, even when reading fails.
            val json = stream.bufferedReader().use { it.readText() }
            return GsonInstrumentation.fromJson(gson, json, AdaptCustomAnimation::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
            JsonUtil.send("LightEffectsUtil.getJsonDataFromAsset : ", e.message, Logger3)
            return null
        }
    }

    /**
     * Unlike getAnimationFileName, which checks the whole state, this checks one side: if that
     * side's preset is LIGHT_OFF, the same side of the last non-off colour is used before
     * conversion to a LightColor.
     */
    fun getLightColor(isLeft: Boolean): LightColor {
        val shoeColor = getShoeState().getShoeColor()
        var preset = if (isLeft) shoeColor.leftAdaptPreset else shoeColor.rightAdaptPreset
        if (preset == AdaptMarshaller.AdaptPreset.LIGHT_OFF) {
            preset = if (isLeft) getShoeState().getLastNonOffShoeColor().leftAdaptPreset else getShoeState().getLastNonOffShoeColor().rightAdaptPreset
        }
        return LightColor.valueOf(preset)
    }

    fun getShoeState(): AppSettings {
        return settings
    }

    // Default light colour of the active light pack for the given shoe
    fun getLightColorForSide(side: Shoe): LightColor {
        // Any light pack not listed here falls to the else branch and gives HERO_BLUE for both
        // sides.
        return when (InMemoryCache.activeLightPack) {
            LightPack.NIKE_MAG -> LightColor.AURORA_GREEN
            LightPack.COLOR_STRIKE -> if (side.isLeft) LightColor.VIVID_PURPLE else LightColor.OPTIC_YELLOW
            LightPack.BREATHE -> if (side.isLeft) LightColor.HERO_BLUE else LightColor.ELECTRIC_GREEN
            LightPack.BE_TRUE -> if (side.isLeft) LightColor.BRIGHT_CRIMSON else LightColor.OPTIC_YELLOW
            else -> LightColor.HERO_BLUE
        }
    }

    /**
     * Builds animations/<effect>/<effect>_<colours>.json. For example, StrobeEffect with
     * RACER_BLUE_OPTI_YELLOW gives animations/strobe/strobe_dual_RacerBlue_OpticYellow.json;
     * NoEffect leaves the effect name as NA.
     */
    fun getAnimationPath(lightsEffect: LightsEffectAdapter.LightsEffect, shoeColor: AdaptShoeColor): String {
        val builder = StringBuilder()
        var effectName = "NA"
        if (lightsEffect.effectType == LightEffect.GradientEffect) {
            effectName = "gradient"
        } else if (lightsEffect.effectType == LightEffect.StrobeEffect) {
            effectName = "strobe"
        } else if (lightsEffect.effectType == LightEffect.PulsingEffect) {
            effectName = "pulsing"
        }
        builder.append("animations/$effectName/${effectName}_")

        // Any colour combination without a listed file throws NoWhenBranchMatchedException, so
        // callers may pass only combinations that have assets.
        val shoeColorEnum: ShoeColor = ShoeColor.valueOf(shoeColor)
        val colorList = when (shoeColorEnum) {
            ShoeColor.AURORA_GREEN -> "single_AuroraGreen"
            ShoeColor.HERO_BLUE -> "single_HeroBlue"
            ShoeColor.RACER_BLUE -> "single_RacerBlue"
            ShoeColor.VIVID_PURPLE -> "single_VividPurple"
            ShoeColor.PINK_BLAST -> "single_PinkBlast"
            ShoeColor.RED_ORBIT -> "single_RedOrbit"
            ShoeColor.BRIGHT_CRIMSON -> "single_BrightCrimson"
            ShoeColor.TOTAL_ORANGE -> "single_TotalOrange"
            ShoeColor.OPTI_YELLOW -> "single_OpticYellow"
            ShoeColor.ELECTRIC_GREEN -> "single_ElectricGreen"
            ShoeColor.GREEN_SPARK -> "single_GreenSpark"
            ShoeColor.WHITE -> "single_White"
            ShoeColor.RACER_BLUE_OPTI_YELLOW -> "dual_RacerBlue_OpticYellow"
            ShoeColor.RACER_BLUE_ELECTRIC_GREEN -> "dual_RacerBlue_ElectricGreen"
            ShoeColor.RACER_BLUE_AURORA_GREEN -> "dual_RacerBlue_AuroraGreen"
            ShoeColor.VIVID_PURPLE_OPTI_YELLOW -> "dual_VividPurple_OpticYellow"
            ShoeColor.VIVID_PURPLE_WHITE -> "dual_VividPurple_White"
            ShoeColor.VIVID_PURPLE_AURORA_GREEN -> "dual_VividPurple_AuroraGreen"
            ShoeColor.RED_ORBIT_RACER_BLUE -> "dual_RedOrbit_RacerBlue"
            ShoeColor.RED_ORBIT_OPTI_YELLOW -> "dual_RedOrbit_OpticYellow"
            ShoeColor.RED_ORBIT_WHITE -> "dual_RedOrbit_White"
            ShoeColor.GREEN_SPARK_OPTI_YELLOW -> "dual_GreenSpark_OpticYellow"
            ShoeColor.GREEN_SPARK_WHITE -> "dual_GreenSpark_White"
            ShoeColor.HERO_BLUE_PINK_BLAST -> "dual_HeroBlue_PinkBlast"
            else -> throw NoWhenBranchMatchedException()
        }

        return builder.toString() + colorList + ".json"
    }
}
