package theme

import android.view.View
import com.jalsalix.adapt.util.GradientUtil

/**
 * The screens' radial background in the shoes' colour, applied again whenever that colour or
 * its animation changes.
 */
object BackgroundHelper {

    fun applyBackground(view: View) {
        view.background = GradientUtil.createRadialBitmap(view.context)
    }
}
