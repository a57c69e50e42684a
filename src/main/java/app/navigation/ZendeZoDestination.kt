/*
 * Starts ZendeZoActivity, not for a result, leaving the origin open and using the shared slide
 * animation pair.
 */
package app.navigation

import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.dorsano.zendezo.ZendeZoActivity

/**
 * Describes a navigation event to start [ZendeZoActivity]
 */
object ZendeZoDestination : NavigationDestination<ZendeZoActivity>(
  activityClass = ZendeZoActivity::class.java,
) {
  override val enterAnimation: Int = R.anim.enter_top_right_to_left
  override val exitAnimation: Int = R.anim.exit_bottom_parallax_right_to_left
}
