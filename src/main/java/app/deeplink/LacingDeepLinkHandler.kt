package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.k0_2
import app.navigation.LightingChangeLightsDestination
import app.navigation.PelsaLiaLaceToDestination
import app.navigation.PelsaLiaLoosenDestination
import app.navigation.PelsaLiaTightenDestination
import app.navigation.PelsaLiaUnlaceDestination
import com.jalsalix.adapt.adk.AdaptMarshaller.AdaptPreset
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import java.util.Locale

/**
 * One instance per lacing path, with type choosing the destination. The default type is the plain
 * lacing screen, which needs pairID.
 */
class LacingDeepLinkHandler(
    private val type: Int = LacingDeepLinkHandler.LACING_DESTINATION_TYPE,
    private val navigate: (Activity) -> Unit = NavigateToLacing
) : DeepLinkHandler() {
    override val requiredParams: Array<String>

    init {
        // The five action types accept links without pairID. Only LACING_DESTINATION_TYPE and
        // unlisted types require it.
        requiredParams = when (type) {
            SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE, LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE, SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE, SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE, SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE ->
                emptyArray()
            else -> // The default behavior is to require a pairID param.
                arrayOf("pairID")
        }
    }

    override fun handle(activity: Activity, uri: Uri) {
        if (hasRequiredParams(uri)) {
            when (type) {
                SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE -> {
                    // A missing or unrecognised "side" value means both shoes.
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaUnlaceDestination(shoe).navigate(
                        activity
                    )
                }
                LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE -> {
                    // Short and full names give the same preset, e.g. green and aurora green both
                    // map to AURORA_GREEN. The link value and each label both go through k0_2.a.
                    val lightColorPartial = k0_2.a(uri.getQueryParameter("color"))
                    val changeLights = when(lightColorPartial) {
                        k0_2.a(DeepLinkParams.green), k0_2.a(DeepLinkParams.autoGreen) -> {
                            AdaptPreset.AURORA_GREEN
                        }
                        k0_2.a(DeepLinkParams.blue), k0_2.a(DeepLinkParams.heroBlue) -> {
                            AdaptPreset.HERO_BLUE
                        }
                        k0_2.a(DeepLinkParams.racerBlue) -> {
                            AdaptPreset.RACER_BLUE
                        }
                        k0_2.a(DeepLinkParams.purple), k0_2.a(DeepLinkParams.vividPurple) -> {
                            AdaptPreset.VIVID_PURPLE
                        }
                        k0_2.a(DeepLinkParams.pink), k0_2.a(DeepLinkParams.pinkBlast) -> {
                            AdaptPreset.PINK_BLAST
                        }
                        k0_2.a(DeepLinkParams.red), k0_2.a(DeepLinkParams.redOrbit) -> {
                            AdaptPreset.RED_ORBIT
                        }
                        k0_2.a(DeepLinkParams.brightCrimson) -> {
                            AdaptPreset.BRIGHT_CRIMSON
                        }
                        k0_2.a(DeepLinkParams.orange), k0_2.a(DeepLinkParams.totalOrange) -> {
                            AdaptPreset.TOTAL_ORANGE
                        }
                        k0_2.a(DeepLinkParams.yellow), k0_2.a(DeepLinkParams.opticYellow) -> {
                            AdaptPreset.OPTIC_YELLOW
                        }
                        k0_2.a(DeepLinkParams.electricGreen) -> {
                            AdaptPreset.ELECTRIC_GREEN
                        }
                        k0_2.a(DeepLinkParams.greenSpark) -> {
                            AdaptPreset.GREEN_SPARK
                        }
                        k0_2.a(DeepLinkParams.white) -> {
                            AdaptPreset.WHITE
                        }
                        k0_2.a(DeepLinkParams.lightsOff), k0_2.a(DeepLinkParams.off) -> {
                            AdaptPreset.LIGHT_OFF
                        }
                        else -> {
                            // An unrecognised or missing color still navigates, with a null
                            // preset.
                            null
                        }
                    }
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
                    // "80" gives 80 and "150" passes through as 150. "-3" and "abc" fail the digit
                    // check, and "" or a value too large for Int fails toIntOrNull; all of these
                    // become 5.
                    val percent = uri.getQueryParameter("percent")?.lowercase(
                        Locale.getDefault()
                    )?.trim()
                    val percentInt = if (percent != null && TextUtils.isDigitsOnly(percent)) percent.toIntOrNull() ?: 5
                        else 5 // Fallback value
                    val shoe = DeepLinkParams.parseShoeSide(uri)
                    PelsaLiaLaceToDestination(
                        percentInt,
                        shoe
                    ).navigate(activity)
                }
                else -> {
                    // Only the required params, here pairID, are copied onto the intent as string
                    // extras. The check above guarantees they are present.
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
    companion object {
        /**
         * Matched by value in init and handle, so each constant must stay distinct.
         */
        const val SHOE_CONTROLLER_UNLACE_DESTINATION_TYPE = 1
        const val LIGHTING_CHANGE_LIGHTS_DESTINATION_TYPE = 2
        const val SHOE_CONTROLLER_LOOSEN_DESTINATION_TYPE = 3
        const val SHOE_CONTROLLER_TIGHTEN_DESTINATION_TYPE = 4
        const val SHOE_CONTROLLER_LACE_TO_DESTINATION_TYPE = 5
        const val LACING_DESTINATION_TYPE = 6
    }
}
