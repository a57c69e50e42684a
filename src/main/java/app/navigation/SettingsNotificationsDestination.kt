/*
 * Starts SettingsNotificationsActivity, not for a result. navigate passes the enter and exit
 * animations below to overridePendingTransition.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsNotificationsActivity

/**
 * Describes a navigation event to start [SettingsNotificationsActivity]
 */
object SettingsNotificationsDestination : NavigationDestination<SettingsNotificationsActivity>(
  activityClass = SettingsNotificationsActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
