/*
 * Turns lacing and lighting deep links into navigation, with the behavior chosen by an integer
 * type fixed at construction. The five shoe-controller and lighting types require no query
 * parameters; they read side, color or percent themselves and pass the parsed values to a
 * navigation destination. Any other type, including the default, requires pairID and starts
 * PelsaLiaActivity with that parameter copied as an intent extra. DeepLinkAction creates one
 * instance per type, using only the constants from the companion object.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.DeepLinkText
import app.navigation.LightingChangeLightsDestination
import app.navigation.PelsaLiaLaceToDestination
import app.navigation.PelsaLiaLoosenDestination
import app.navigation.PelsaLiaTightenDestination
import app.navigation.PelsaLiaUnlaceDestination
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import java.util.Locale

class LacingDeepLinkHandler(
    private val type: Int = LacingDeepLinkHandler.LACING_DESTINATION_TYPE,
    private val navigate: (Activity) -> Unit = NavigateToLacing
) : DeepLinkHandler() {
    override val requiredParams: Array<String>

    init {
        // Computed once here because requiredParams is a val without an initializer. For example,
        // type 5 gives an empty array and type 6 gives pairID.
        requiredParams = when (type) {
            SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE, LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE, SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE, SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE, SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE ->
                emptyArray()
            else -> // The default behavior is to require a pairID param.
                arrayOf("pairID")
        }
    }

    override fun handle(activity: Activity, uri: Uri) {
        // For types 1 to 5 the required list is empty, so this check passes for any URI.
        if (hasRequiredParams(uri)) {
            when (type) {
                SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE -> {
                    // A link without a side parameter unlaces both shoes.
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaUnlaceDestination(shoe).navigate(
                        activity
                    )
                }
                LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE -> {
                    // Short and full names give the same preset, e.g. green and aurora green both
                    // map to AURORA_GREEN. The link value and each label both go through DeepLinkText.normalize.
                    val lightColorPartial = DeepLinkText.normalize(uri.getQueryParameter("color"))
                    // Labels are tried top to bottom and the first match wins. A value that
                    // normalizes the same as the short red label gives RED_ORBIT, just as the full
                    // red orbit label does; every label is normalized again on each call.
                    val changeLights = when(lightColorPartial) {
                        DeepLinkText.normalize(DeepLinkParams.green), DeepLinkText.normalize(DeepLinkParams.autoGreen) -> {
                            AdaptPreset.AURORA_GREEN
                        }
                        DeepLinkText.normalize(DeepLinkParams.blue), DeepLinkText.normalize(DeepLinkParams.heroBlue) -> {
                            AdaptPreset.HERO_BLUE
                        }
                        DeepLinkText.normalize(DeepLinkParams.racerBlue) -> {
                            AdaptPreset.RACER_BLUE
                        }
                        DeepLinkText.normalize(DeepLinkParams.purple), DeepLinkText.normalize(DeepLinkParams.vividPurple) -> {
                            AdaptPreset.VIVID_PURPLE
                        }
                        DeepLinkText.normalize(DeepLinkParams.pink), DeepLinkText.normalize(DeepLinkParams.pinkBlast) -> {
                            AdaptPreset.PINK_BLAST
                        }
                        DeepLinkText.normalize(DeepLinkParams.red), DeepLinkText.normalize(DeepLinkParams.redOrbit) -> {
                            AdaptPreset.RED_ORBIT
                        }
                        DeepLinkText.normalize(DeepLinkParams.brightCrimson) -> {
                            AdaptPreset.BRIGHT_CRIMSON
                        }
                        DeepLinkText.normalize(DeepLinkParams.orange), DeepLinkText.normalize(DeepLinkParams.totalOrange) -> {
                            AdaptPreset.TOTAL_ORANGE
                        }
                        DeepLinkText.normalize(DeepLinkParams.yellow), DeepLinkText.normalize(DeepLinkParams.opticYellow) -> {
                            AdaptPreset.OPTIC_YELLOW
                        }
                        DeepLinkText.normalize(DeepLinkParams.electricGreen) -> {
                            AdaptPreset.ELECTRIC_GREEN
                        }
                        DeepLinkText.normalize(DeepLinkParams.greenSpark) -> {
                            AdaptPreset.GREEN_SPARK
                        }
                        DeepLinkText.normalize(DeepLinkParams.white) -> {
                            AdaptPreset.WHITE
                        }
                        DeepLinkText.normalize(DeepLinkParams.lightsOff), DeepLinkText.normalize(DeepLinkParams.off) -> {
                            AdaptPreset.LIGHT_OFF
                        }
                        else -> {
                            null
                        }
                    }
                    // An unknown or missing color still navigates, passing null as the preset.
                    LightingChangeLightsDestination(changeLights).navigate(
                        activity
                    )
                }
                SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE -> {
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaLoosenDestination(shoe).navigate(
                        activity
                    )
                }
                SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE -> {
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaTightenDestination(shoe).navigate(
                        activity
                    )
                }
                SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE -> {
                    // The raw value is lowercased and trimmed before the digit check.
                    val percent = uri.getQueryParameter("percent")?.lowercase(
                        Locale.getDefault()
                    )?.trim()
                    // A missing, empty, signed or non-digit value, or one too large for Int, falls
                    // back to 5. For example, percent=80 gives 80, while percent=-10 and
                    // percent=abc give 5; no upper bound is applied, so 150 passes through as is.
                    val percentInt = if (percent != null && TextUtils.isDigitsOnly(percent)) percent.toIntOrNull() ?: 5
                        else 5 // Fallback value
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaLaceToDestination(
                        percentInt,
                        shoe
                    ).navigate(activity)
                }
                else -> {
                    // From DeepLinkAction only the default type reaches this branch. Each required
                    // parameter present in the URI is copied as a string extra under the same
                    // name.
                    val pelsaLiaIntent = Intent(activity, PelsaLiaActivity::class.java)

                    for (param in requiredParams) {
                        if (uri.getQueryParameter(param) != null) {
                            pelsaLiaIntent.putExtra(param, uri.getQueryParameter(param))
                        }
                    }

                    activity.startActivity(pelsaLiaIntent)
                }
            }
        }
    }
    /**
     * The types are plain integers compared in init and handle. A new value needs a branch in both
     * places, or it falls into the pairID default.
     */
    companion object {
        const val SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE = 1
        const val LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE = 2
        const val SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE = 3
        const val SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE = 4
        const val SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE = 5
        const val LACING_DESTINATION_TYPE = 6
    }
}
