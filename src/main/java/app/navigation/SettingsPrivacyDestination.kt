/*
 * Starts SettingsPrivacyActivity with a plain startActivity call. The origin stays open, and the
 * custom slide animations are applied.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsPrivacyActivity

/**
 * Describes a navigation event to start [SettingsPrivacyActivity]
 */
object SettingsPrivacyDestination : NavigationDestination<SettingsPrivacyActivity>(
  activityClass = SettingsPrivacyActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
