/*
 * Opens AppIconsActivity, not for a result, with a custom enter and exit animation pair.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.AppIconsActivity

object AppIconsDestination : NavigationDestination<AppIconsActivity>(
  activityClass = AppIconsActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
