/*
 * Starts SettingsAboutActivity through NavigationDestination.navigate, not for a result, using the
 * shared slide-in animation pair.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsAboutActivity

/**
 * Describes a navigation event to start [SettingsAboutActivity]
 */
object SettingsAboutDestination : NavigationDestination<SettingsAboutActivity>(
  activityClass = SettingsAboutActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
