package animation

import android.view.View
import com.jalsalix.adapt.util.GradientUtil

/**
 * A screen's backdrop: the radial gradient of the shoes' light colour, drawn again when their
 * animation stops.
 */
object AnimationHelper {
    fun start(view: View) {
        view.background = GradientUtil.createRadialBitmap(view.context)
    }
}
