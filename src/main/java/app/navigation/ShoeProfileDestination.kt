/*
 * Opens the shoe profile screen and passes true as the second base-class argument, using the
 * right-to-left and parallax animations.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.ShoeProfileActivity

object ShoeProfileDestination : NavigationDestination<ShoeProfileActivity>(ShoeProfileActivity::class.java, true){

    override val enterAnimation =
        R.anim.enter_top_right_to_left

    override val exitAnimation =
        R.anim.exit_bottom_parallax_right_to_left
}
