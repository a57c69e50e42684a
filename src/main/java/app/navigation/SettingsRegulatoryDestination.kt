/*
 * Starts SettingsRegulatoryActivity with a plain startActivity call. The origin stays open, and
 * the custom slide animations are applied.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsRegulatoryActivity

/**
 * Describes a navigation event to start [SettingsRegulatoryActivity]
 */
object SettingsRegulatoryDestination : NavigationDestination<SettingsRegulatoryActivity>(
  activityClass = SettingsRegulatoryActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
