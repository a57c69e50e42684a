/*
 * Starts SettingsAcknowledgementActivity with a plain startActivity call, then applies the custom
 * enter and exit animations through overridePendingTransition.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsAcknowledgementActivity

/**
 * Describes a navigation event to start [SettingsAcknowledgementActivity]
 */
object SettingsAcknowledgementDestination :
  NavigationDestination<SettingsAcknowledgementActivity>(
    activityClass = SettingsAcknowledgementActivity::class.java,
  ) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
