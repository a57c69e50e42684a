/*
 * Navigates to the firmware update screen and picks its transition animations from the animate
 * flag. As a data class, two instances with the same flags compare equal.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

data class FirmwareUpdateDestination(
    val isUserInitiated: Boolean = false,
    val animate: Boolean = false,
) : NavigationDestination<FirmwareUpdateActivity>(FirmwareUpdateActivity::class.java){

    /**
     * When animate is set, both the enter and the exit use fade_in. Otherwise the slide and
     * parallax pair is used.
     */
    override val enterAnimation =
        if (animate) R.anim.fade_in else R.anim.enter_top_right_to_left

    override val exitAnimation =
        if (animate) R.anim.fade_in else R.anim.exit_bottom_parallax_right_to_left

    override fun toString() =
        "FirmwareUpdateDoNavigate(isUserInitiated=$isUserInitiated, animate=$animate)"
}
