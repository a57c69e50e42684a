package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.gestures.GesturesActivity

/**
 * Stateless, so one object serves; it uses the settings-screen slide animations.
 */
object GesturesDestination : NavigationDestination<GesturesActivity>(GesturesActivity::class.java){

    override fun getEnterAnimation() =
        R.anim.enter_top_right_to_left

    override fun getExitAnimation() =
        R.anim.exit_bottom_parallax_right_to_left
}
