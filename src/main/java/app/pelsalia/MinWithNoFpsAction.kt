/*
 * Moves both the right and left lacing helpers to LacingLimit.MIN_WITH_NO_FPS, then, if an
 * animation controller exists, turns the shoe's animated flag off and back on.
 */
package app.pelsalia

import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.ui.LacingLimit

class MinWithNoFpsAction(private val activity: PelsaLiaActivity) : () -> Unit {

    override fun invoke() {
        activity.rightPelsaLiaUiHelper.moveTo(LacingLimit.MIN_WITH_NO_FPS)
        activity.leftPelsaLiaUiHelper.moveTo(LacingLimit.MIN_WITH_NO_FPS)
        activity.animationController?.apply {
            setAnimated(activity.shoe, false)
            setAnimated(activity.shoe, true)
        }
    }
}
