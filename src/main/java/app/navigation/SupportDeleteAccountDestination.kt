/*
 * Navigates to the delete-account support screen and replaces the base transitions with a
 * right-to-left enter and a parallax exit.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity

object SupportDeleteAccountDestination : NavigationDestination<SupportDeleteAccountActivity>(SupportDeleteAccountActivity::class.java) {

    override val enterAnimation = R.anim.enter_top_right_to_left
    override val exitAnimation = R.anim.exit_bottom_parallax_right_to_left
}
