package app.navigation

import com.jalsalix.adapt.ui.util.AdjustLacingActivity

/**
 * Describes a navigation event to start [AdjustLacingActivity]
 */
object AdjustLacingDestination : NavigationDestination<AdjustLacingActivity>(
  activityClass = AdjustLacingActivity::class.java,
  isForResult = true,
)
