package app.assets.prefetch

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import adapt.settings.SharedPrefsAppSettings
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.adk.model.LightColor

/**
 * Paints a lights screen's backdrop for the saved shoe colour: a gradient from the left light's
 * colour to the right one's, or dark while the lights are off. The screens call it again after
 * each colour change.
 */
object PrefetchViewHelper {

    fun makePrefetchViews(view: View) {
        val shoeColor = SharedPrefsAppSettings.getShoeColor()
        val colors = if (shoeColor.isOff()) {
            intArrayOf(Color.DKGRAY, Color.BLACK)
        } else {
            intArrayOf(
                ContextCompat.getColor(view.context, LightColor.valueOf(shoeColor.leftAdaptPreset).dynamicHex),
                ContextCompat.getColor(view.context, LightColor.valueOf(shoeColor.rightAdaptPreset).dynamicHex)
            )
        }
        view.background = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
    }
}
